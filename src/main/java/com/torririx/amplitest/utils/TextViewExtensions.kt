/*
 * Extension functions for TextView that format appointment dates and hour ranges and build
 * disclosure sentences, setting parts of them in Open Sans Bold through CustomTypefaceSpan. The
 * set functions write the result into the view's text, while the get functions return the same
 * kind of text for the caller to place. Bold ranges are located from the lengths of the
 * string-resource pieces the text is built from, so each piece's spacing must match the way the
 * pieces are joined. setTextAnimation swaps the text between a fade-out and a fade-in.
 */
package com.torririx.amplitest.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.format.DateFormat
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.brataza.amplitest.R
import com.torririx.amplitest.animations.fadeInAnimation
import com.torririx.amplitest.animations.fadeOutAnimation
import java.time.Instant
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/**
 * Unless isTimezoned is set, the instant is moved to the device zone; with it set, the date keeps
 * the offset it came with. The US locale gets the month name, the day with its ordinal suffix and
 * the year, such as "22nd" for day 22, while other locales get "dd MMMM yyy" in their own
 * language, with the day as two digits such as "05".
 */
fun TextView.setExtendedDateFormatted(forDate: OffsetDateTime, isTimezoned: Boolean = false) {
    val dateTime: ZonedDateTime = if(!isTimezoned) forDate.atZoneSameInstant(ZoneId.systemDefault()) else forDate.toZonedDateTime()
    // Locale.equals needs an exact match, so only en_US takes the suffixed form, and other English
    // locales use the pattern.
    if(!Locale.getDefault().equals(Locale.US)) {
            val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMMM yyy")
                .withLocale(Locale.getDefault())
            text = dateTime.format(formatter)
    } else {
        text = "${dateTime.month.getDisplayName(TextStyle.FULL, Locale.US)} ${dateTime.dayOfMonth}${TextViewExtensionsSupport.getDayOfMonthSuffix(dateTime.dayOfMonth)} ${dateTime.year}"
    }
}

/**
 * Returns the same text as setExtendedDateFormatted with isTimezoned false, because the instant is
 * always moved to the device zone.
 */
fun TextView.getExtendedDateFormatted(forDate: OffsetDateTime): CharSequence {
    val dateTime: ZonedDateTime = forDate.atZoneSameInstant(ZoneId.systemDefault())
    if(!Locale.getDefault().equals(Locale.US)) {
        val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMMM yyy")
            .withLocale(Locale.getDefault())
        return dateTime.format(formatter)
    } else {
        return "${dateTime.month.getDisplayName(TextStyle.FULL, Locale.US)} ${dateTime.dayOfMonth}${TextViewExtensionsSupport.getDayOfMonthSuffix(dateTime.dayOfMonth)} ${dateTime.year}"
    }
}

/**
 * Adding the device zone's current offset turns a UTC clock time into local time, which is skipped
 * when isTimezoned is set. For example, 14:00 with offset +02:00 becomes 16:00. LocalTime wraps
 * around midnight, so 23:00 plus two hours reads 01:00.
 */
fun TextView.setHourRangeFormattedText(startDateTime: LocalTime, endDateTime: LocalTime, isTimezoned: Boolean) {
    var modifiedStartDateTime = startDateTime
    var modifiedEndDateTime = endDateTime

    if(!isTimezoned) {
        // transform localTimes
        modifiedStartDateTime = modifiedStartDateTime.plusSeconds(ZoneId.systemDefault().rules.getOffset(Instant.now()).totalSeconds.toLong())
        modifiedEndDateTime = modifiedEndDateTime.plusSeconds(ZoneId.systemDefault().rules.getOffset(Instant.now()).totalSeconds.toLong())
    }
    val startingHourDescription: String = if(!DateFormat.is24HourFormat(context)) modifiedStartDateTime.format(DateTimeFormatter.ofPattern("hh:mm a")) else modifiedStartDateTime.format(DateTimeFormatter.ofPattern("kk:mm"))
    val endingHourDescription: String = if(!DateFormat.is24HourFormat(context)) modifiedEndDateTime.format(DateTimeFormatter.ofPattern("hh:mm a")) else modifiedEndDateTime.format(DateTimeFormatter.ofPattern("kk:mm"))
    // In 12-hour form the last three characters, a space and the AM/PM marker, stay regular. For
    // example, "09:30 PM" has length 8, so the bold span covers 0 to 5, which is "09:30".
    val amSpanLength: Int = if(!DateFormat.is24HourFormat(context)) 3 else 0

    val tf = ResourcesCompat.getFont(context, R.font.open_sans_bold)

    val startingHourSpannable = SpannableStringBuilder(startingHourDescription)
    val endingHourSpannable = SpannableStringBuilder(endingHourDescription)
    // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of a span does not become
    // bold.
    startingHourSpannable.setSpan(CustomTypefaceSpan("", tf), 0, startingHourSpannable.length - amSpanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    endingHourSpannable.setSpan(CustomTypefaceSpan("", tf), 0, endingHourSpannable.length - amSpanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    // TextUtils.concat keeps each part's spans, giving "start - end" with both times bold and the
    // dash regular.
    text = TextUtils.concat(startingHourSpannable, " - ", endingHourSpannable)
}

/**
 * Returns the same text as setHourRangeFormattedText with isTimezoned false, because the offset is
 * always applied here.
 */
fun TextView.getHourRangeFormattedText(startDateTime: LocalTime, endDateTime: LocalTime): CharSequence {
    val modifiedStartDateTime: LocalTime = startDateTime.plusSeconds(ZoneId.systemDefault().rules.getOffset(Instant.now()).totalSeconds.toLong())
    val modifiedEndDateTime: LocalTime = endDateTime.plusSeconds(ZoneId.systemDefault().rules.getOffset(Instant.now()).totalSeconds.toLong())
    val startingHourDescription: String = if(!DateFormat.is24HourFormat(context)) modifiedStartDateTime.format(DateTimeFormatter.ofPattern("hh:mm a")) else modifiedStartDateTime.format(DateTimeFormatter.ofPattern("kk:mm"))
    val endingHourDescription: String = if(!DateFormat.is24HourFormat(context)) modifiedEndDateTime.format(DateTimeFormatter.ofPattern("hh:mm a")) else modifiedEndDateTime.format(DateTimeFormatter.ofPattern("kk:mm"))
    val amSpanLength: Int = if(!DateFormat.is24HourFormat(context)) 3 else 0

    val tf = ResourcesCompat.getFont(context, R.font.open_sans_bold)

    val startingHourSpannable = SpannableStringBuilder(startingHourDescription)
    val endingHourSpannable = SpannableStringBuilder(endingHourDescription)
    startingHourSpannable.setSpan(CustomTypefaceSpan("", tf), 0, startingHourSpannable.length - amSpanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    endingHourSpannable.setSpan(CustomTypefaceSpan("", tf), 0, endingHourSpannable.length - amSpanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    return TextUtils.concat(startingHourSpannable, " - ", endingHourSpannable)
}

/**
 * Only the suffix is bold: the span starts after the prefix and its joining space and runs to the
 * end.
 */
fun TextView.setPerformedByFormattedText() {
    val textToFormat = context.getString(R.string.performed_by_text_prefix)+ " " +context.getString(R.string.performed_by_text_suffix)

    val tf = ResourcesCompat.getFont(context, R.font.open_sans_bold)

    val spannable = SpannableStringBuilder(textToFormat)
    spannable.setSpan(CustomTypefaceSpan("", tf), (context.getString(R.string.performed_by_text_prefix) + " ").length, textToFormat.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = spannable
}

/**
 * Four resource pieces are joined with single spaces, and the second and fourth pieces (the
 * keywords) are bold. Each portion carries its own trailing space, so the summed lengths line up
 * with the built string.
 */
fun TextView.setNoiseLevelDisclosureFormatted() {
    val textToFormat = context.getString(R.string.noise_level_first)+ " " + context.getString(R.string.noise_level_keyword_one) +
            " " + context.getString(R.string.noise_level_middle) + " " +
            context.getString(R.string.noise_level_keyword_ending)

    val firstPortion = context.getString(R.string.noise_level_first)+ " ";
    val secondPortion = context.getString(R.string.noise_level_keyword_one) + " ";
    val thirdPortion = context.getString(R.string.noise_level_middle) + " ";
    val fourthPortion = context.getString(R.string.noise_level_keyword_ending)

    val tf = ResourcesCompat.getFont(context, R.font.open_sans_bold)

    val spannable = SpannableStringBuilder(firstPortion + secondPortion + thirdPortion + fourthPortion)
    spannable.setSpan(CustomTypefaceSpan("", tf), firstPortion.length, (firstPortion+secondPortion).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannable.setSpan(CustomTypefaceSpan("", tf), (firstPortion + secondPortion + thirdPortion).length, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = spannable
}

/**
 * With a headset, the postfix after the prefix is bold. Without one, the pieces are joined as
 * first, middle, conjunction, last, so the middle and last pieces are bold and the conjunction,
 * padded with a space on each side, stays regular. forSupport changes only the first piece.
 */
fun TextView.setHeadsetDisclosureFormattedText(headsetConnected: Boolean, forSupport: Boolean) {
    if(headsetConnected) {
        val textToFormat = context.getString(R.string.with_headset_screening_headsetDisclaimerText_prefix)+ " " +context.getString(R.string.with_headset_screening_headsetDisclaimerText_postfix)

        val tf = ResourcesCompat.getFont(context, R.font.open_sans_bold)

        val spannable = SpannableStringBuilder(textToFormat)
        spannable.setSpan(CustomTypefaceSpan("", tf), (context.getString(R.string.with_headset_screening_headsetDisclaimerText_prefix) + " ").length, textToFormat.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = spannable
    } else {
        val firstPortion = if(forSupport) (context.getString(R.string.no_headset_support_headsetDisclaimerText_first) + " ") else (context.getString(R.string.no_headset_screening_headsetDisclaimerText_first)+ " ");
        val secondPortion = " " + context.getString(R.string.no_headset_screening_headsetDisclaimerText_conjunction)+ " ";
        val thirdPortion = context.getString(R.string.no_headset_screening_headsetDisclaimerText_middle);
        val fourthPortion = context.getString(R.string.no_headset_screening_headsetDisclaimerText_last);
        val tf = ResourcesCompat.getFont(context, R.font.open_sans_bold)

        val spannable = SpannableStringBuilder(firstPortion + thirdPortion + secondPortion + fourthPortion)
        spannable.setSpan(CustomTypefaceSpan("", tf), firstPortion.length, (firstPortion+thirdPortion).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(CustomTypefaceSpan("", tf), (firstPortion + thirdPortion + secondPortion).length, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = spannable
    }
}

/**
 * The new text is set inside the callback given to fadeOutAnimation, and the fade-in starts from
 * that same callback. completion, when given, runs from the fade-in's callback, and both fades use
 * the same duration.
 */
fun TextView.setTextAnimation(text: CharSequence, duration: Long = 300, completion: ((() -> Unit)?) = null) {
    fadeOutAnimation(duration) {
        this.text = text
        fadeInAnimation(duration) {
            completion?.invoke()
        }
    }
}
