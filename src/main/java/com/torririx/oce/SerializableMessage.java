package com.torririx.oce;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message the engine sends as JSON. A raw one already holds its envelope's "msgData" key.
 */
interface SerializableMessage {
    JSONObject toJSON() throws JSONException;

    default boolean isRaw() {
        return false;
    }
}
