/*
 * Sends the app's call-side notifications through a shared OCE instance: pausing or resuming
 * screening, closing the call, DIN and ANL phase changes and final results, and headphone state.
 * Each method picks a ClientMessageType raw type and hands sendGenericMessage a lambda that builds
 * the JSONObject payload, under a "value" key except for the close-call message. The OCE instance
 * is the only state, and nothing here requires an order of calls.
 */
package com.torririx.amplitest.fragment.call

import com.torririx.amplitest.Log
import com.torririx.amplitest.model.GenericConverter
import com.torririx.amplitest.model.hearingtest.anl.ANLTestResult
import com.torririx.amplitest.model.hearingtest.din.DINTestResult
import com.torririx.amplitest.model.ocemodels.ClientMessageType
import com.torririx.oce.OCE

import org.json.JSONObject

class GenericMessageManager(private val oceInstance: OCE) {

  /**
   * The payload value is the lowercased enum name, so NO_SCREENING is sent as "no_screening".
   */
  fun sendPauseScreening(exam: ExamType) {

    oceInstance.sendGenericMessage(ClientMessageType.PAUSE_SCREENING.getRawType()) {
      JSONObject().put("value", exam.name.lowercase())
    }
  }

  fun sendResumeScreening(exam: ExamType) {

    oceInstance.sendGenericMessage(ClientMessageType.RESUME_SCREENING.getRawType()) {
      JSONObject().put("value", exam.name.lowercase())
    }
  }

  fun sendCloseCall() {
    // The payload is an empty JSON object with no "value" key.
    oceInstance.sendGenericMessage(ClientMessageType.CLOSE_CALL.getRawType()) {
      JSONObject()
    }
  }

  fun sendUpdateDINPhase(newPhase: Int) {

    oceInstance.sendGenericMessage(ClientMessageType.DIN_PHASE.getRawType()) {
      // The phase number is sent as a prefixed string, so phase 3 becomes "DIN_3".
      JSONObject().apply { put("value", "DIN_$newPhase") }
    }
  }

  fun sendEndDIN(dinTestResult: DINTestResult) {

    // The result is serialized to text and then parsed back into a JSONObject, so it nests as an
    // object rather than a quoted string; the JSONObject constructor throws JSONException if the
    // text is not a JSON object.
    val jsonStr = GenericConverter.toJsonString(dinTestResult, DINTestResult::class.java)

    oceInstance.sendGenericMessage(ClientMessageType.END_DIN.getRawType()) {
      JSONObject().apply { put("value", JSONObject(jsonStr)) }
    }
  }

  fun sendEndANL(anlTestResult: ANLTestResult) {

    // Uses the same serialize-then-reparse step as the DIN result.
    val jsonStr = GenericConverter.toJsonString(anlTestResult, ANLTestResult::class.java)

    oceInstance.sendGenericMessage(ClientMessageType.END_ANL.getRawType()) {
      JSONObject().apply { put("value", JSONObject(jsonStr)) }
    }
  }

  fun sendUpdateANLPhase(newPhase: Int) {

    oceInstance.sendGenericMessage(ClientMessageType.ANL_PHASE.getRawType()) {
      // Phase 2 becomes "ANL_2".
      JSONObject().apply { put("value", "ANL_$newPhase") }
    }
  }

  fun sendNotifyHeadphonesPlugged(plugged: Boolean) {

    Log.d(
      "GenericMessageManager",
      "HS Headphones bug checking, will send generic message with value: $plugged"
    )

    oceInstance.sendGenericMessage(ClientMessageType.HEADSET_PLUGGED.getRawType()) {
      // The flag is stored as a JSON boolean, not a string.
      JSONObject().apply { put("value", plugged) }
    }
  }
}
