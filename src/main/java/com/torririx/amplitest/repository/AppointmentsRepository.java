/*
 * Loads and books appointments through the shared Volley queue, handing each result to a
 * caller-supplied Consumer instead of LiveData. Both methods send the access token as a Bearer
 * header and parse the body into an Appointment with GenericConverter. Loading calls its Consumer
 * on every outcome: when parsing or the network fails, it passes a placeholder with success false
 * and an empty result list. Booking calls its Consumer only for a parsed response, and its
 * failures go only to the optional listener.
 */
package com.torririx.amplitest.repository;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.torririx.amplitest.Log;
import com.torririx.amplitest.model.GenericConverter;
import com.torririx.amplitest.model.appointments.Appointment;
import com.torririx.amplitest.networking.NetworkRequestSingleton;
import com.torririx.amplitest.networking.NetworkingErrorListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AppointmentsRepository {

    private final NetworkingErrorListener listener;
    private final String TAG = "AppointmentsRepository";

    public AppointmentsRepository(NetworkingErrorListener listener) {
        this.listener = listener;
    }

    /**
     * Volley calls either the success or the error lambda for the request, and both paths end in
     * exactly one onAppointmentsLoaded call.
     */
    public void getAppointments(String accessToken, Consumer<Appointment> onAppointmentsLoaded) {
        final String url = "https://api.hearing-care.example/appointment/getAppointments";

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                response -> {
                    try {
                        Appointment appointment = GenericConverter.
                                fromJsonString(response, Appointment.class);
                        onAppointmentsLoaded.accept(appointment);
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.onDeserializationError(e);
                        }
                        // The caller gets a placeholder here rather than nothing, so its flow
                        // continues with an empty list and success false.
                        onAppointmentsLoaded.accept(gerErrorAppointment());
                        Log.Companion.e(TAG, "IOException while parsing: " + e.getMessage());
                    }
                }, error -> {
            if (listener != null) {
                listener.onNetworkingError(error);
            }
            // A network failure gets the same placeholder as a parse failure, so the Consumer
            // can't tell the two apart; only the listener receives the VolleyError.
            onAppointmentsLoaded.accept(gerErrorAppointment());
        }) {
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + accessToken);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        NetworkRequestSingleton.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds the failure placeholder with an empty result list and success false. A new object is
     * created on each call, so one caller's changes never reach another.
     */
    private Appointment gerErrorAppointment() {
        Appointment appointment = new Appointment();
        appointment.setResult(new ArrayList<>());
        appointment.setSuccess(false);
        return appointment;
    }

    /**
     * The availability ID is sent as a decimal-string form parameter; for example, 42 becomes
     * "42".
     */
    public void bookAppointment(long availabilityID, String accessToken,
                                Consumer<Appointment> onBookedAppointment){
        final String url = "https://api.hearing-care.example/appointment/bookAppointment";

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    try {
                        Appointment appointment = GenericConverter.
                                fromJsonString(response, Appointment.class);
                        onBookedAppointment.accept(appointment);
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.onDeserializationError(e);
                        }
                        Log.Companion.e(TAG, "IOException while parsing: " + e.getMessage());
                    }

                }, error -> {
            // A failed booking never calls onBookedAppointment, so a caller waiting on it gets no
            // callback and learns of the error only through the listener.
            if (listener != null) {
                listener.onNetworkingError(error);
            }
        }){
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("availabilityId", String.valueOf(availabilityID));
                return params;
            }

            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + accessToken);
                return params;
            }
        };

        NetworkRequestSingleton.getInstance().addToRequestQueue(stringRequest);
    }

}
