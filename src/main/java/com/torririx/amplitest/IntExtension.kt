/*
 * Converts a pixel count to dp by dividing by the system display density and truncating toward
 * zero.
 */
package com.torririx.amplitest

import android.content.res.Resources

fun Int.toDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()
