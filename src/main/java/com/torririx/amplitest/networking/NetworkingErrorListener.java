/*
 * Callbacks that separate Volley transport failures from IOExceptions raised while deserializing a
 * response.
 */
package com.torririx.amplitest.networking;

import com.android.volley.VolleyError;

import java.io.IOException;

public interface NetworkingErrorListener {
    void onNetworkingError(VolleyError volleyError);
    void onDeserializationError(IOException ioException);
}
