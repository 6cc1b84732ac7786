/*
 * Supplies the English ordinal suffix used by the US date format in TextViewExtensions.
 */
package com.torririx.amplitest.utils

class TextViewExtensionsSupport {
    companion object {
        /**
         * Days 11 to 13 are checked first so they get "th" instead of following their last digit.
         * For example, 21 gives "st" and 12 gives "th".
         */
        fun getDayOfMonthSuffix(dayOfMonth: Int): String {
            return if (dayOfMonth in 11..13) {
                "th"
            } else when (dayOfMonth % 10) {
                1 -> "st"
                2 -> "nd"
                3 -> "rd"
                else -> "th"
            }
        }
    }
}
