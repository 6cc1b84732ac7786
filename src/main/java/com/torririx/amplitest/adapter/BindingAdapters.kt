/*
 * Data-binding adapters that let layouts set a TextView's hour range or extended date from
 * nullable time values, fading the view in and handing formatting to the shared text extension
 * helpers.
 */
package com.torririx.amplitest.adapter

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.torririx.amplitest.animations.fadeInAnimation
import com.torririx.amplitest.utils.setExtendedDateFormatted
import com.torririx.amplitest.utils.setHourRangeFormattedText
import java.time.LocalTime
import java.time.OffsetDateTime

/**
 * Both adapters keep the default requireAll, so a layout must set every listed attribute for the
 * adapter to run.
 */
@BindingAdapter("formattedHourRangeStartText", "formattedHourRangeEndText", "isTimezoned")
fun setHourRangeText(view: TextView, startTime: LocalTime?, endTime: LocalTime?, isTimezoned:Boolean) {
    // With either time null nothing runs, so the view keeps its previous text and no fade plays.
    if(endTime != null && startTime != null) {
        view.fadeInAnimation { }
        view.setHourRangeFormattedText(startTime, endTime, isTimezoned)
    }
}

@BindingAdapter("formattedExtendedDateText", "isTimezoned")
fun setExtendedDateText(view: TextView, date: OffsetDateTime?, isTimezoned:Boolean?)
{
    if(date != null) {
        view.fadeInAnimation { }
        if(isTimezoned != null) {
            view.setExtendedDateFormatted(date, isTimezoned)
        }  else {
            view.setExtendedDateFormatted(date, isTimezoned = false)
        }
    }
}
