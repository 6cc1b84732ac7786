package com.torririx.amplitest

/**
 * The app's logger: forwards to android.util.Log (Java calls it as Log.Companion.d).
 */
class Log {
    companion object {
        fun d(tag: String?, msg: String?) = android.util.Log.d(tag, msg ?: "")
        fun e(tag: String?, msg: String?) = android.util.Log.e(tag, msg ?: "")
        fun i(tag: String?, msg: String?) = android.util.Log.i(tag, msg ?: "")
        fun w(tag: String?, msg: String?) = android.util.Log.w(tag, msg ?: "")
        fun v(tag: String?, msg: String?) = android.util.Log.v(tag, msg ?: "")

        /**
         * Logs a line of the OCT engine at the android.util.Log priority it maps to; -1 (the
         * engine's severity 0) is logged at the lowest level.
         */
        fun manageOCTLog(priority: Int, tag: String, msg: String) {
            android.util.Log.println(if (priority < android.util.Log.VERBOSE) android.util.Log.VERBOSE else priority, tag, msg)
        }
    }
}
