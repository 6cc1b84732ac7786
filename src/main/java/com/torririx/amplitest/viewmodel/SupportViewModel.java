/*
 * Exposes the support sections and the support number as LiveData fetched through a
 * SupportRepository built with the given error listener, and caches each LiveData so repeat calls
 * reuse it.
 */
package com.torririx.amplitest.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torririx.amplitest.Log;
import com.torririx.amplitest.model.support.number.SupportNumber;
import com.torririx.amplitest.model.support.section.SupportSection;
import com.torririx.amplitest.networking.NetworkingErrorListener;
import com.torririx.amplitest.repository.SupportRepository;

public class SupportViewModel extends ViewModel {

    private final SupportRepository supportRepository;
    private MutableLiveData<SupportSection> mutableLiveSections;
    private MutableLiveData<SupportNumber> mutableNumber;

    public SupportViewModel(NetworkingErrorListener networkingErrorListener) {
        supportRepository = new SupportRepository(networkingErrorListener);
    }

    public LiveData<SupportSection> getSupportSectionList() {
        Log.Companion.d("SupportViewModel", "Called getSupportSectionList");
        // Sections are fetched again both on the first call and whenever the cached LiveData still
        // holds no value, and each fetch replaces the object that earlier callers received.
        if (mutableLiveSections == null || (mutableLiveSections.getValue() == null)) {
            mutableLiveSections = supportRepository.getSupportSection();
        }
        return mutableLiveSections;
    }

    public LiveData<SupportNumber> getSupportNumber() {
        // The number LiveData is fetched only once and then reused, even if it never receives a
        // value.
        if (mutableNumber == null) {
            mutableNumber = supportRepository.getSupportNumber();
        }
        return mutableNumber;
    }

}
