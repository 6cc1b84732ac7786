/*
 * Fetches the hearing-care agenda with an authenticated POST through the shared Volley queue and
 * delivers it through a LiveData owned by the repository. getHCAAgenda builds the request, queues
 * it and returns the LiveData at once. The value arrives later, when Volley calls the success or
 * error lambda. A parsed agenda is posted and a network failure posts null. A parse failure only
 * notifies the listener and logs, so observers see no new value.
 */
package com.torririx.amplitest.repository;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.torririx.amplitest.Log;
import com.torririx.amplitest.model.GenericConverter;
import com.torririx.amplitest.model.agenda.HcaAgenda;
import com.torririx.amplitest.networking.NetworkRequestSingleton;
import com.torririx.amplitest.networking.NetworkingErrorListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AgendaRepository {

    private final NetworkingErrorListener listener;
    private final String TAG = getClass().getCanonicalName();
    /**
     * Every getHCAAgenda call on this instance returns this same LiveData, so each response
     * replaces the previous value for all observers.
     */
    final MutableLiveData<HcaAgenda> mutableLiveData = new MutableLiveData<>();

    public AgendaRepository(NetworkingErrorListener listener) {
        this.listener = listener;
    }

    public MutableLiveData<HcaAgenda> getHCAAgenda(String timeZone, String accessToken) {
        final String url = "https://api.hearing-care.example/agenda/getHcaAgenda";

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    try {
                        Log.Companion.d(TAG, "Got agenda from api");
                        HcaAgenda agenda = GenericConverter.
                                fromJsonString(response, HcaAgenda.class);
                        // postValue works from any thread and dispatches the agenda to observers
                        // on the main thread.
                        mutableLiveData.postValue(agenda);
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
            // After a network failure observers receive null, so they must null-check the agenda.
            mutableLiveData.postValue(null);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley sends these as form-encoded body parameters, because it reads getParams
                // for POST requests.
                params.put("timezone", timeZone);
                return params;
            }

            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + accessToken);
                return params;
            }
        };

        // Caching is off, so each call asks the server again instead of reusing a stored response.
        stringRequest.setShouldCache(false);
        NetworkRequestSingleton.getInstance().addToRequestQueue(stringRequest);
        return mutableLiveData;
    }

}
