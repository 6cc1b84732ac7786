/*
 * Supplies the agenda to observers by asking AgendaRepository for it with the device's default
 * time zone ID and the token given at construction. It hands back whatever LiveData the repository
 * returns.
 */
package com.torririx.amplitest.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.torririx.amplitest.model.agenda.HcaAgenda
import com.torririx.amplitest.networking.NetworkingErrorListener
import com.torririx.amplitest.repository.AgendaRepository

import java.util.TimeZone

/**
 * View model class for the agenda.
 */
class AgendaViewModel(listener: NetworkingErrorListener, private val token: String): ViewModel() {

    private val TAG = "AgendaViewModel"

    private val repository: AgendaRepository = AgendaRepository(listener)

    fun getAgenda(): MutableLiveData<HcaAgenda> {
        return loadHcaAgenda()
    }

    private fun loadHcaAgenda(): MutableLiveData<HcaAgenda> {
        // Each call goes to the repository again, and the view model keeps no copy of the result.
        return repository.getHCAAgenda(
            TimeZone.getDefault().id,
             token)
    }

    private fun setAgenda(agenda: MutableLiveData<HcaAgenda>) {
    }
}
