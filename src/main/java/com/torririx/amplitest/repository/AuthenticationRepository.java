/*
 * Exchanges a presigned URL for customer authentication by POSTing it as a form parameter through
 * the shared Volley queue, with no Authorization header. The parsed Authentication goes to the
 * caller's Consumer. A parse failure reaches only the optional listener and the log, and a network
 * failure only the listener, so in both cases the Consumer is never called.
 */
package com.torririx.amplitest.repository;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.torririx.amplitest.Log;
import com.torririx.amplitest.model.GenericConverter;
import com.torririx.amplitest.model.authentication.Authentication;
import com.torririx.amplitest.networking.NetworkRequestSingleton;
import com.torririx.amplitest.networking.NetworkingErrorListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AuthenticationRepository {

    private final NetworkingErrorListener listener;
    private final String TAG = "AuthenticationRepository";

    public AuthenticationRepository(NetworkingErrorListener listener) {
        this.listener = listener;
    }

    public void postCustomerAuth(String presignedURL, Consumer<Authentication> onResponse){
        final String url = "https://api.hearing-care.example/authentication/customer";

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    // GenericConverter turns the raw response string into an Authentication, and
                    // an IOException marks a body that didn't match.
                    try {
                        Authentication authentication = GenericConverter.
                                fromJsonString(response, Authentication.class);
                        onResponse.accept(authentication);
                    } catch (IOException e) {
                        if(listener != null){
                            listener.onDeserializationError(e);
                        }
                        Log.Companion.e(TAG, "IOException while parsing: " + e.getMessage());
                    }

                }, error -> {
            // The listener is optional, so each notification checks it for null first.
            if(listener != null){
                listener.onNetworkingError(error);
            }
        }){
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The URL goes into the form body as it was given, under the key presignedUrl;
                // Volley URL-encodes it as a form value.
                params.put("presignedUrl", presignedURL);
                return params;
            }
        };

        NetworkRequestSingleton.getInstance().addToRequestQueue(stringRequest);
    }
}
