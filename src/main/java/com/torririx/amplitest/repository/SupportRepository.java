/*
 * Loads two content items, the support section and the support number, through unauthenticated GET
 * requests on the shared Volley queue. Each getter queues a request, returns its own LiveData
 * field at once, and posts the parsed object when the response arrives. On a network failure the
 * section LiveData gets null, while the number LiveData gets a placeholder with success false and
 * a null result, so observers of each must handle failure differently. A parse failure posts
 * nothing to either.
 */
package com.torririx.amplitest.repository;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.torririx.amplitest.Log;
import com.torririx.amplitest.model.GenericConverter;
import com.torririx.amplitest.model.support.number.SupportNumber;
import com.torririx.amplitest.model.support.section.SupportSection;
import com.torririx.amplitest.networking.NetworkRequestSingleton;
import com.torririx.amplitest.networking.NetworkingErrorListener;

import java.io.IOException;

public class SupportRepository {

    private final NetworkingErrorListener listener;
    private final String TAG = "SupportRepository";
    /**
     * There is one LiveData for each content type, shared across calls on this instance, and each
     * new response overwrites the last value.
     */
    final MutableLiveData<SupportSection> supportSectionMutableLiveData = new MutableLiveData<>();
    final MutableLiveData<SupportNumber> supportNumberMutableLiveData = new MutableLiveData<>();

    public SupportRepository(NetworkingErrorListener listener) {
        this.listener = listener;
    }

    public MutableLiveData<SupportSection> getSupportSection() {
        // This entry is logged under the tag SupportViewModel, not under this class's TAG, so
        // filter on that tag to find it.
        Log.Companion.d("SupportViewModel", "Called getSupportSection");
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                "https://api.hearing-care.example/contents/getSupportSection",
                response -> {
                    try {
                        SupportSection section =
                                GenericConverter.fromJsonString(response, SupportSection.class);
                        supportSectionMutableLiveData.postValue(section);
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.onDeserializationError(e);
                        }
                        Log.Companion.e(TAG, "IOException while parsing: " + e.getMessage());
                    }
                }, error -> {
            if (listener != null) {
                listener.onNetworkingError(error);
            }
            // Section observers get null here, unlike getSupportNumber, which posts a placeholder
            // object.
            supportSectionMutableLiveData.postValue(null);
        });

        // Caching is allowed, so Volley may answer from its disk cache, depending on the
        // response's cache headers, instead of reaching the server.
        stringRequest.setShouldCache(true);
        NetworkRequestSingleton.getInstance().addToRequestQueue(stringRequest);
        return supportSectionMutableLiveData;
    }

    public MutableLiveData<SupportNumber> getSupportNumber() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                "https://api.hearing-care.example/contents/getSupportNumber",
                response -> {
                    try {
                        SupportNumber number =
                                GenericConverter.fromJsonString(response, SupportNumber.class);
                        supportNumberMutableLiveData.postValue(number);
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.onDeserializationError(e);
                        }
                        Log.Companion.e(TAG, "IOException while parsing: " + e.getMessage());
                    }
                }, error -> {
            if (listener != null) {
                listener.onNetworkingError(error);
            }
            // The placeholder has a null result and success false, so number observers check the
            // success flag rather than testing the posted value for null.
            SupportNumber number = new SupportNumber();
            number.setResult(null);
            number.setSuccess(false);
            supportNumberMutableLiveData.postValue(number);
        });

        stringRequest.setShouldCache(true);
        NetworkRequestSingleton.getInstance().addToRequestQueue(stringRequest);
        return supportNumberMutableLiveData;
    }
}
