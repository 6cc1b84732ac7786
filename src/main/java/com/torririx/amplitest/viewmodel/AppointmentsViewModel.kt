/*
 * Loads appointments through AppointmentsRepository with the stored token and exposes them through
 * one LiveData that the view model owns. getAppointmentsData starts a load and returns that same
 * LiveData at once. The repository callback later posts each result into it.
 */
package com.torririx.amplitest.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.torririx.amplitest.Log
import com.torririx.amplitest.model.appointments.Appointment
import com.torririx.amplitest.networking.NetworkingErrorListener
import com.torririx.amplitest.repository.AppointmentsRepository

/**
 * View model class for the appointments.
 */
class AppointmentsViewModel(listener: NetworkingErrorListener, private val token: String): ViewModel() {

    companion object {
        private const val TAG = "AppointmentsViewModel"
    }

    private val repository: AppointmentsRepository = AppointmentsRepository(listener)
    private var appointments: MutableLiveData<Appointment> = MutableLiveData()

    fun getAppointmentsData(): MutableLiveData<Appointment> {
        loadAppointments()
        return appointments
    }

    private fun loadAppointments() {
        repository.getAppointments(token) { appointment ->
            Log.d(TAG, " Result success: ${appointment.success}, result size: ${appointment.result.size}")
            // postValue is safe to call from a thread other than the main one. Each later load
            // replaces the value that observers see.
            this@AppointmentsViewModel.appointments.postValue(appointment)
        }
    }
}
