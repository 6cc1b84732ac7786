/*
 * Sorts an appointment Result into an integer card type from its status, typeID and time window,
 * and fills the matching card binding for room-ready, future or past appointments. Each setUI
 * method first calls getCardType and then branches on the type to set titles, visibility, tints
 * and formatted date texts. Past cards hand off to private style helpers, and the screening-result
 * and missed styles both end in applyResultDetailLayoutStyle. getMacroType groups the card types
 * into the three card layouts. Card types are computed against the current UTC clock on every
 * call, so the same Result can map to a different card as time passes.
 */
package com.torririx.amplitest.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.FutureAppointmentCardBinding
import com.brataza.amplitest.databinding.PastAppointmentCardBinding
import com.brataza.amplitest.databinding.RoomReadyCardBinding
import com.torririx.amplitest.AmpliTestApplication
import com.torririx.amplitest.model.appointments.Result
import com.torririx.amplitest.model.hearingtest.din.ResultType
import com.torririx.amplitest.utils.setExtendedDateFormatted
import com.torririx.amplitest.utils.setHeadsetDisclosureFormattedText
import com.torririx.amplitest.utils.setHourRangeFormattedText
import com.torririx.amplitest.utils.setPerformedByFormattedText
import java.time.OffsetDateTime
import java.time.ZoneOffset
import kotlin.math.max

class CardTypeController {
    val TAG = "CardTypeController"

    /**
     * Card types use the distinct values 0 to 8, while the macro types FUTURE_APPOINTMENT,
     * PAST_APPOINTMENT and ROOM_READY reuse 2, 1 and 0. An Int must therefore be known to be one
     * kind or the other before it is compared, and UNRECOGNIZED (-1) is shared by both.
     */
    companion object {
        const val FUTURE_SCREENING = 0
        const val FUTURE_SUPPORT = 1
        const val FUTURE_APPOINTMENT = 2
        const val SCREENING_RESULT_PASSED = 2
        const val SCREENING_RESULT_FAILED = 3
        const val SCREENING_READY = 5
        const val SUPPORT_READY = 6
        const val SUPPORT_RECAP = 4
        const val PAST_APPOINTMENT = 1
        const val MISSED_SCREENING = 7
        const val MISSED_SUPPORT = 8

        const val UNRECOGNIZED = -1

        const val ROOM_READY = 0
    }


    /**
     * Returns UNRECOGNIZED for a null Result, a status other than PENDING, NOT_COMPLETED or
     * COMPLETED, or a typeID other than SCRNG or SPPRT.
     */
    fun getCardType(forData: Result?): Int {
        // A slot counts as future only while its start is more than ten minutes away: a start of
        // 10:00 checked at 09:52 compares against 10:02, so the card is already ready.
        val tenMinutesFromNow = OffsetDateTime.now(ZoneOffset.UTC).plusMinutes(10)
        val now = OffsetDateTime.now(ZoneOffset.UTC)

        when (forData?.status) {
            "PENDING" -> {
                when (forData.typeID) {
                    "SCRNG" ->{
                        return  if(forData.dateTime.startDate.isAfter(tenMinutesFromNow)) {
                            FUTURE_SCREENING
                        } else {
                            // Once the ten-minute threshold is reached, a slot whose end has
                            // already passed is missed, and one still running or starting within
                            // ten minutes is ready. For a 10:00–10:30 slot checked at 10:40, the
                            // end is before now, giving MISSED_SCREENING.
                            if(forData.dateTime.endDate.isBefore(now)) {
                                MISSED_SCREENING
                            } else {
                                SCREENING_READY
                            }
                        }
                    }
                    "SPPRT" ->{
                        return if(forData.dateTime.startDate.isAfter(tenMinutesFromNow)) {
                            FUTURE_SUPPORT
                        } else {
                            if(forData.dateTime.endDate.isBefore(now)) {
                                MISSED_SUPPORT
                            } else {
                                SUPPORT_READY
                            }
                        }
                    }
                }
            }

            "NOT_COMPLETED" -> {
                when (forData.typeID) {
                    "SCRNG" ->{
                        // A slot already in progress is ready at once. Both bounds are strict, so
                        // at exactly the start instant this test fails, but the checks below still
                        // give SCREENING_READY: the start is not after now plus ten minutes and
                        // the end has not passed.
                        return if(forData.dateTime.startDate.isBefore(now) && now.isBefore(forData.dateTime.endDate)) {
                            SCREENING_READY
                        } else {
                            if(forData.dateTime.startDate.isAfter(tenMinutesFromNow)) {
                                FUTURE_SCREENING
                            } else {
                                if(forData.dateTime.endDate.isBefore(now)) {
                                    MISSED_SCREENING
                                } else {
                                    SCREENING_READY
                                }
                            }
                        }
                    }
                    "SPPRT" ->{
                        // Support that is not completed is ready only strictly inside its window;
                        // any other moment, before the start as well as after the end, gives
                        // MISSED_SUPPORT.
                        return if(forData.dateTime.startDate.isBefore(now) && now.isBefore(forData.dateTime.endDate)) {
                            SUPPORT_READY
                        } else {
                            MISSED_SUPPORT
                        }
                    }
                }
            }

            "COMPLETED" -> {
                when (forData.typeID) {
                    "SCRNG" ->{
                        // Completed screenings split on isPassed alone; the result field is read
                        // only later, when styling the detail box.
                        return if(forData.isPassed) {
                            SCREENING_RESULT_PASSED
                        } else {
                            SCREENING_RESULT_FAILED
                        }
                    }
                    "SPPRT" ->{
                        return SUPPORT_RECAP
                    }
                }
            }
        }
        return UNRECOGNIZED
    }


     fun setUIForRoomReady(
        binding: RoomReadyCardBinding,
        appointmentData : Result,
        headsetConnected: Boolean,
        permissionsGranted: Boolean
    ) {
         binding.let {
             val cardType = getCardType(appointmentData)
             val context = it.root.context
             val color = ContextCompat.getColor(context, R.color.amplired)
             val callGreen = ContextCompat.getColor(context, R.color.callGreen)

             // Only the two ready types change the headset views and texts; any other type leaves
             // them as they were, while the button state and hca name below are still set.
             when (cardType) {
                 SCREENING_READY -> {
                     it.headsetDisclaimerText.visibility = View.VISIBLE
                     it.headsetLayout.visibility = View.VISIBLE
                     // A connected headset tints both ear icons amplired and shows a green check;
                     // a disconnected one tints them black and shows an amplired error icon.
                     if (headsetConnected) {
                         it.leftEarphoneIcon.imageTintList = ColorStateList.valueOf(color)
                         it.rightHeadphonesIcon.imageTintList = ColorStateList.valueOf(color)

                         it.centerHeadsetStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_icon))
                         it.centerHeadsetStatusIcon.imageTintList = ColorStateList.valueOf(callGreen)
                     } else {
                         it.leftEarphoneIcon.imageTintList = ColorStateList.valueOf(Color.BLACK)
                         it.rightHeadphonesIcon.imageTintList = ColorStateList.valueOf(Color.BLACK)

                         it.centerHeadsetStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_error_icon))
                         it.centerHeadsetStatusIcon.imageTintList = ColorStateList.valueOf(color)
                     }
                     it.cardTitleText.text = context.getString(R.string.screening_ready_title)
                     it.headlineInfoText.text = context.getString(R.string.screening_headlineInfoText)
                     it.headsetDisclaimerText.setHeadsetDisclosureFormattedText(headsetConnected, forSupport = false)
                 }
                 SUPPORT_READY -> {
                     it.headsetDisclaimerText.visibility = View.VISIBLE
                     it.headsetLayout.visibility = View.VISIBLE
                     it.cardTitleText.text = context.getString(R.string.support_ready_title)
                     it.headlineInfoText.text = context.getString(R.string.support_headlineInfoText)

                     if (headsetConnected) {
                         it.leftEarphoneIcon.imageTintList = ColorStateList.valueOf(color)
                         it.rightHeadphonesIcon.imageTintList = ColorStateList.valueOf(color)

                         it.centerHeadsetStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_icon))
                         it.centerHeadsetStatusIcon.imageTintList = ColorStateList.valueOf(callGreen)
                     } else {
                         it.leftEarphoneIcon.imageTintList = ColorStateList.valueOf(Color.BLACK)
                         it.rightHeadphonesIcon.imageTintList = ColorStateList.valueOf(Color.BLACK)

                         it.centerHeadsetStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_error_icon))
                         it.centerHeadsetStatusIcon.imageTintList = ColorStateList.valueOf(color)
                     }
                     it.headsetDisclaimerText.setHeadsetDisclosureFormattedText(headsetConnected, forSupport = true)
                 }
             }

             // The join button needs both granted permissions and a connected headset; either one
             // missing disables it.
             it.joinTheRoomButton.isEnabled = (permissionsGranted && headsetConnected)
             // Builds the hca line as name, a space, then surname.
             it.hcaTextView.text = TextUtils.concat(""+appointmentData.hca.name + " " + appointmentData.hca.surname)
        }
     }

    fun setUIForFutureAppointment(
        binding: FutureAppointmentCardBinding,
        appointmentData : Result
    ) {
        binding.let {
            val cardType = getCardType(appointmentData)
            val context = it.root.context
            // Future screening and support cards share this layout and differ only in title and in
            // which info texts are visible; other types leave these views as they were.
            when (cardType) {
                FUTURE_SCREENING -> {
                    it.cardTitleText.text = context.getString(R.string.screening_ready_title)
                    it.screeningDisclaimer.visibility = View.VISIBLE
                    it.screeningInfoText.visibility = View.VISIBLE
                    it.supportInfoText.visibility = View.GONE
                }

                FUTURE_SUPPORT -> {
                    it.cardTitleText.text = context.getString(R.string.support_ready_title)
                    it.screeningInfoText.visibility = View.GONE
                    it.screeningDisclaimer.visibility = View.GONE
                    it.supportInfoText.visibility = View.VISIBLE
                }
            }
            // Joining is never possible from a future card, whatever its time; the hour range is
            // formatted with isTimezoned false.
            it.joinTheRoomButton.isEnabled = false
            it.appointmentExtendedDate.setExtendedDateFormatted(appointmentData.dateTime.startDate)
            it.appointmentHourRange.setHourRangeFormattedText(appointmentData.dateTime.startTime, appointmentData.dateTime.endTime, false)
        }
    }


    fun setUIForPastAppointment(
        binding: PastAppointmentCardBinding,
        forDataSource: Result
    ) {
        binding.let {
            val cardType = getCardType(forDataSource)
            val context = it.root.context
            // Each past type sets the visibility of the shared sections for its own case, because
            // one layout serves recaps, results and missed appointments; a type that is not past
            // changes nothing.
            when (cardType) {
                SUPPORT_RECAP -> {
                   applySupportRecapStyle(it, context, forDataSource)
                }

                SCREENING_RESULT_PASSED, SCREENING_RESULT_FAILED -> {
                    applyScreeningResultStyle(it, context, forDataSource)
                }

                MISSED_SCREENING, MISSED_SUPPORT -> {
                    applyMissedAppointmentStyle(it, context, forDataSource)
                }
            }
        }
    }

    private fun applySupportRecapStyle(
        binding: PastAppointmentCardBinding,
        context: Context,
        forDataSource: Result
    ) {
        // Recaps show the hca label, closing text and buttons with the FAQ button, and hide the
        // performed-by text, result box and screening disclaimer.
        binding.cardTitleText.text = context.getString(R.string.support_recap_title)
        binding.pastScreeningHeadlineText.visibility = View.VISIBLE
        binding.performedByInfoText.visibility = View.GONE
        binding.hcaLabelLayout.visibility = View.VISIBLE
        binding.resultDetailLayout.visibility = View.GONE
        binding.disclaimerScreeningResult.visibility = View.GONE
        binding.pastAppointmentEndingTextView.visibility = View.VISIBLE
        binding.endingButtonsLayout.visibility = View.VISIBLE
        binding.faqsButton.visibility = View.VISIBLE
        binding.pastScreeningHeadlineText.text = context.getString(R.string.support_recap_pastScreeningHeadlineText)
        binding.hcaTextView.text = TextUtils.concat(""+forDataSource.hca.name + " " + forDataSource.hca.surname)
        binding.pastAppointmentEndingTextView.text = context.getString(R.string.support_recap_no_answer)
    }

    private fun applyScreeningResultStyle(
        binding: PastAppointmentCardBinding,
        context: Context,
        forDataSource: Result
    ) {
        // Shows the result box, disclaimer and performed-by text and hides the closing text and
        // buttons, then styles the box through applyResultDetailLayoutStyle.
        binding.cardTitleText.text = context.getString(R.string.results_title)
        binding.pastScreeningHeadlineText.visibility = View.VISIBLE
        binding.resultDetailLayout.visibility = View.VISIBLE
        binding.performedByInfoText.visibility = View.VISIBLE
        binding.hcaLabelLayout.visibility = View.VISIBLE
        binding.pastAppointmentEndingTextView.visibility = View.GONE
        binding.disclaimerScreeningResult.visibility = View.VISIBLE
        binding.endingButtonsLayout.visibility = View.GONE
        binding.appointmentExtendedDate.setExtendedDateFormatted(forDataSource.dateTime.startDate)
        binding.performedByInfoText.setPerformedByFormattedText()

        applyResultDetailLayoutStyle(binding, context, forDataSource)

        // The headline follows isPassed only, regardless of the OTC override used for the result
        // box colour and text.
        if (forDataSource.isPassed) {
            binding.pastScreeningHeadlineText.text = binding.root.context
                .getString(R.string.screening_passed_pastScreeningHeadlineText)
        } else {
            binding.pastScreeningHeadlineText.text = binding.root.context
                .getString(R.string.screening_failed_pastScreeningHeadlineText)
        }
        binding.hcaTextView.text = TextUtils.concat(""+forDataSource.hca.name + " " + forDataSource.hca.surname)
    }

    private fun applyMissedAppointmentStyle(
        binding: PastAppointmentCardBinding,
        context: Context,
        forDataSource: Result
    ) {
        // Any typeID other than SPPRT gets the missed screening title.
        if(forDataSource.typeID.equals("SPPRT")) {
            binding.cardTitleText.text = context.getString(R.string.missed_support_title)
        } else {
            binding.cardTitleText.text = context.getString(R.string.missed_screening_title)
        }
        binding.pastScreeningHeadlineText.visibility = View.GONE
        binding.performedByInfoText.visibility = View.GONE
        binding.hcaLabelLayout.visibility = View.GONE
        binding.disclaimerScreeningResult.visibility = View.GONE
        binding.pastAppointmentEndingTextView.visibility = View.VISIBLE
        binding.endingButtonsLayout.visibility = View.VISIBLE
        binding.faqsButton.visibility = View.GONE

        // The result box is not hidden here; applyResultDetailLayoutStyle makes it visible and
        // shows the missed state.
        applyResultDetailLayoutStyle(binding, context, forDataSource)
    }

    private fun applyResultDetailLayoutStyle(
        binding: PastAppointmentCardBinding,
        context: Context,
        forDataSource: Result
    ) {
        // Recomputes the card type itself, so the icon and text follow the current time rather
        // than the branch the caller took.
        val cardType = getCardType(forDataSource)
        var icon: Drawable? = null
        var color: Int; var text: String
        // Starts from isPassed, giving green passed text or amplired failed text; a
        // FAIL_OTC_CANDIDATE result then replaces both with the OTC colour and text.
        if (forDataSource.isPassed) {
            text = context.getString(R.string.passed_result)
            color = ContextCompat.getColor(context, R.color.callGreen)
        } else {
            color = ContextCompat.getColor(context, R.color.amplired)
            text = context.getString(R.string.failed_ha_result)
        }
        if(forDataSource.result != null && forDataSource.result == ResultType.FAIL_OTC_CANDIDATE) {
            color = ContextCompat.getColor(AmpliTestApplication.getAppContext(), R.color.otc_card_color)
            text = context.getString(R.string.failed_otc_result)
        }

        // The card type decides the icon. Any type other than the two results, such as the missed
        // ones, discards the colour and text chosen above and shows the amplired missed state. For
        // example, a missed screening with isPassed true still ends with amplired missed_result
        // text.
        when (cardType) {
            SCREENING_RESULT_PASSED -> {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_check_icon)
                icon?.let { it.setTint(color) }
            }
            SCREENING_RESULT_FAILED -> {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_error_icon)
                icon?.let { it.setTint(color) }
            }
            else -> {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_error_icon)
                color = ContextCompat.getColor(context, R.color.amplired)
                text = context.getString(R.string.missed_result)
            }
        }

        binding.resultDetailLayout.visibility = View.VISIBLE
        binding.resultIcon.setImageDrawable(icon)
        // The single chosen colour tints the icon, the text and the card stroke, and, on API 28
        // and above where these shadow colour setters exist, the outline shadows.
        binding.resultIcon.imageTintList = ColorStateList.valueOf(color)
        binding.resultText.setTextColor(ColorStateList.valueOf(color))
        binding.resultText.text = text
        binding.screeningResultCardView.setStrokeColor(color)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.screeningResultCardView.outlineSpotShadowColor = color
            binding.screeningResultCardView.outlineAmbientShadowColor = color
        }

        binding.appointmentExtendedDate.setExtendedDateFormatted(forDataSource.dateTime.startDate)
        binding.appointmentHourRange.setHourRangeFormattedText(forDataSource.dateTime.startTime, forDataSource.dateTime.endTime, false)

        // Separator width follows the wider of the date and hour texts once they are laid out
        binding.resultDetailLayout.post {
            // Runs after the layout pass, when widths are measured; read immediately, they could
            // still be 0. With an hour range 120 px wide and a date 200 px wide, the separator
            // gets 200 px.
            val layoutParams = binding.resultSeparatorView.layoutParams
            layoutParams.width = max(
                binding.appointmentHourRange.width,
                binding.appointmentExtendedDate.width
            )
            binding.resultSeparatorView.layoutParams = layoutParams
        }
    }

    /**
     * Groups card types into the future, past and room-ready macro types. Any other value, such as
     * UNRECOGNIZED, gives UNRECOGNIZED.
     */
    fun getMacroType(forSpecificType: Int): Int {
        // A macro value passed back in is read as a card type: PAST_APPOINTMENT is 1, the value of
        // FUTURE_SUPPORT, so it maps to FUTURE_APPOINTMENT.
        when (forSpecificType) {
            FUTURE_SCREENING, FUTURE_SUPPORT -> return FUTURE_APPOINTMENT
            SCREENING_RESULT_PASSED, SCREENING_RESULT_FAILED, SUPPORT_RECAP, MISSED_SCREENING, MISSED_SUPPORT -> return PAST_APPOINTMENT
            SCREENING_READY, SUPPORT_READY -> return ROOM_READY
        }
        return UNRECOGNIZED
    }
}
