package com.torririx.amplitest.viewmodel.provider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torririx.amplitest.repository.TestsRepository
import com.torririx.oct.TorririxCoreTechnologies

/**
 * Every ViewModel built here must declare a public (TorririxCoreTechnologies, TestsRepository)
 * constructor, or reflection throws NoSuchMethodException.
 */
open class OCTViewModelProvider(private val octInstance: TorririxCoreTechnologies, private val repository: TestsRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(TorririxCoreTechnologies::class.java, TestsRepository::class.java)
            .newInstance(octInstance, repository)
    }
}
