/*
 * Uploads the results of three hearing tests, DIN, ANL and ambient noise, as JSON bodies with a
 * Bearer token through the shared Volley queue. Each post method first builds its body with the
 * matching protected builder. If building throws JSONException, nothing is sent and the Consumer
 * receives false. Otherwise the Consumer receives true once the server answers, and on a network
 * error only the listener is told. unregisterListener clears the listener, and the error lambdas
 * read it only when they run.
 */
package com.torririx.amplitest.repository;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torririx.amplitest.model.hearingtest.anl.ANL;
import com.torririx.amplitest.model.hearingtest.din.DIN;
import com.torririx.amplitest.model.hearingtest.noise.NoiseResult;
import com.torririx.amplitest.networking.NetworkRequestSingleton;
import com.torririx.amplitest.networking.NetworkingErrorListener;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class TestsRepository {

    /**
     * The field is not final because unregisterListener can clear it. Every error lambda reads it
     * when the error arrives, so clearing it also stops notices from requests already queued.
     */
    private NetworkingErrorListener listener;
    private final String TAG = getClass().getCanonicalName();

    public TestsRepository(NetworkingErrorListener listener) {
        this.listener = listener;
    }

    /**
     * After this call, network errors from any request are dropped without notice, because each
     * error lambda finds a null listener.
     */
    public void unregisterListener(){
        this.listener = null;
    }

    /**
     * JsonObjectRequest sends the body as application/json and parses the reply as a JSON object;
     * a reply that isn't a JSON object reaches the error lambda as a parse error.
     */
    public void postDinResult(DIN inputDIN, String customerToken, Consumer<Boolean> onReceived) {
        try {
            JSONObject din = buildDin(inputDIN);
            String url = "https://api.hearing-care.example/tests/addDin";

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
                    din, response -> {
                // Only success is reported through onReceived, so a network error leaves it
                // uncalled.
                if (onReceived != null) {
                    onReceived.accept(true);
                }

            }, error -> {
                if (listener != null) {
                    listener.onNetworkingError(error);
                }
            }) {
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Bearer " + customerToken);
                    return params;
                }
            };
            NetworkRequestSingleton.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            // Building failed before any request existed, so false here means nothing was sent.
            onReceived.accept(false);
        }
    }

    public void postANLResult(ANL inputANL, String customerToken, Consumer<Boolean> onReceived) {
        try{
            JSONObject anl = buildANL(inputANL);
            String url = "https://api.hearing-care.example/tests/addAnl";

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
                    anl, response -> {
                if (onReceived != null) {
                    onReceived.accept(true);
                }
                }, error-> {
                    if (listener != null) {
                        listener.onNetworkingError(error);
                    }
            })
            {
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Bearer " + customerToken);
                    return params;
                }
            };
            NetworkRequestSingleton.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            // As in postDinResult, false means the ANL body could not be built and no request was
            // queued.
            onReceived.accept(false);
        }
    }

    public void postNoiseResult(NoiseResult inputNoise, String customerToken,
                                Consumer<Boolean> onReceived) {
        try{
            JSONObject noise = buildNoise(inputNoise);
            String url = "https://api.hearing-care.example/tests/addAmbientNoise";

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
                    noise, response -> {
                if (onReceived != null){
                    onReceived.accept(true);
                }
                }, error -> {
                    // When the server returned a body, it is logged as text decoded with the
                    // platform default charset. Both checks skip the log for timeouts or
                    // connection failures that carry no response.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        Log.d(TAG, "Error data: " +
                                new String(error.networkResponse.data));
                    }
                    if (listener != null) {
                        listener.onNetworkingError(error);
                    }
            })
            {
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Bearer " + customerToken);
                    return params;
                }
            };

            NetworkRequestSingleton.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            onReceived.accept(false);
        }
    }

    /**
     * Produces {appointmentId, testResult: {dinRight, dinLeft, leq, testDuration, isPassed}}. If a
     * numeric value is NaN or infinite, put throws JSONException, which the caller turns into
     * onReceived(false).
     */
    protected JSONObject buildDin(DIN inputDIN) throws JSONException {
        JSONObject result = new JSONObject();

        JSONObject testResult = new JSONObject();
        testResult.put("dinRight", inputDIN.getTestResult().getDINRight());
        testResult.put("dinLeft", inputDIN.getTestResult().getDINLeft());
        testResult.put("leq", inputDIN.getTestResult().getLeq());
        testResult.put("testDuration", inputDIN.getTestResult().getTestDuration());
        testResult.put("isPassed", inputDIN.getTestResult().getIsPassed());

        result.put("appointmentId", inputDIN.getAppointmentID());
        result.put("testResult", testResult);

        return result;
    }

    /**
     * Same layout as buildDin, but testResult holds anl, bnl, leq, testDuration and mcl, and has
     * no pass flag.
     */
    protected JSONObject buildANL(ANL inputANL) throws JSONException {
        JSONObject result = new JSONObject();

        JSONObject testResult = new JSONObject();
        testResult.put("anl", inputANL.getTestResult().getAnl());
        testResult.put("bnl", inputANL.getTestResult().getBnl());
        testResult.put("leq", inputANL.getTestResult().getLeq());
        testResult.put("testDuration", inputANL.getTestResult().getTestDuration());
        testResult.put("mcl", inputANL.getTestResult().getMcl());

        result.put("appointmentId", inputANL.getAppointmentID());
        result.put("testResult", testResult);

        return result;
    }

    protected JSONObject buildNoise(NoiseResult inputNoiseResult) throws JSONException {
        JSONObject result = new JSONObject();

        JSONObject testResult = new JSONObject();
        // leq is sent here as a string, so a value of 54.2 becomes "54.2". The DIN and ANL bodies
        // put leq as its raw value.
        testResult.put("leq", String.valueOf(inputNoiseResult.getTestResult().getLeq()));
        testResult.put("isPreTest", inputNoiseResult.getTestResult().getIsPreTest());

        // appointmentId links every uploaded result to an appointment, and all three builders use
        // this key.
        result.put("appointmentId", inputNoiseResult.getAppointmentID());
        result.put("testResult", testResult);

        return result;
    }

 }
