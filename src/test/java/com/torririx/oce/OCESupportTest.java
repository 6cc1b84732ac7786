/*
 * Robolectric tests of OCE's small value types: the options builder, the JSON forms of chat
 * messages and of the message envelope, and the code and text of OCEError.
 */
package com.torririx.oce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OCESupportTest {

    @Test
    public void optionsBuilderKeepsWhatItIsGivenAndDefaultsToFalse() {
        Context context = ApplicationProvider.getApplicationContext();
        // Only some options are set, so the test checks both what the builder keeps and the false
        // it gives for flags never set. A null delegate does not stop build.
        OCEOptions options = OCEOptions.builder().environment(OCEEnvironment.AMPLITEST_STAGING)
                .applicationContext(context).oceDelegate(null)
                .enableDebugLogging(true).defaultAudioToSpeaker(true).build();

        assertEquals(OCEEnvironment.AMPLITEST_STAGING, options.getOCEEnvironment());
        assertSame(context, options.getOCEContext());
        assertTrue(options.isLoggingEnabled());
        assertTrue(options.isDefaultAudioToSpeaker());
        assertFalse(options.isBratazaProgrammerEnabled());
        assertFalse(options.isTraceLogLevel());
        assertEquals("", OCEEnvironment.getEndpoint(OCEEnvironment.AF_PRODUCTION));
    }

    @Test
    public void messagesAndErrorsInTheirWireForm() throws Exception {
        // A received message carries two timestamps, and its JSON keeps the second one, 20, as
        // receivedTimestamp. A message built to be sent has no receivedTimestamp.
        ChatMessage received = new ChatMessage("m-1", "hcp", "hello", 10L, 20L);
        JSONObject chat = received.toJSON();
        assertEquals("m-1", chat.getString("msgId"));
        assertEquals("hello", chat.getString("content"));
        assertEquals(20L, chat.getLong("receivedTimestamp"));
        ChatMessage toSend = new ChatMessage("me", "hi");
        assertFalse(toSend.toJSON().has("receivedTimestamp"));

        // The envelope puts the type under msgType and the message's own JSON under msgData. Only
        // the five-argument form adds serverTime, and it also adds the target under
        // targetOtohubrtcid.
        JSONObject nested = new Message<>("chat", received).toJSON();
        assertEquals("chat", nested.getString("msgType"));
        assertEquals("m-1", nested.getJSONObject("msgData").getString("msgId"));
        assertFalse(nested.has("serverTime"));
        JSONObject addressed = new Message<>("chat", received, "peer", "me", 5).toJSON();
        assertEquals("peer", addressed.getString("targetOtohubrtcid"));
        assertEquals(5, addressed.getInt("serverTime"));

        assertEquals(1, OCEError.WRONG_STATUS_ERROR.getCode());
        // An error prints as its code, a colon and its text, so GENERIC_ERROR gives "0: Generic
        // Error".
        assertEquals("0: Generic Error", OCEError.GENERIC_ERROR.toString());
    }
}
