package com.torririx.amplitest.utils

import android.os.CountDownTimer

/**
 * A countdown on the main looper that can be paused and resumed: start() runs it, or resumes the
 * rest after pause(); it does nothing while running, or once finished or cancelled.
 */
abstract class CountDownTimerPausable(millisInFuture: Long, private val countDownInterval: Long) {

    private var millisRemaining = millisInFuture
    private var timer: CountDownTimer? = null
    private var over = false

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    fun start(): CountDownTimerPausable {
        if (timer == null && !over) {
            timer = object : CountDownTimer(millisRemaining, countDownInterval) {
                override fun onTick(millisUntilFinished: Long) {
                    millisRemaining = millisUntilFinished
                    this@CountDownTimerPausable.onTick(millisUntilFinished)
                }

                override fun onFinish() {
                    over = true
                    timer = null
                    this@CountDownTimerPausable.onFinish()
                }
            }.start()
        }
        return this
    }

    fun pause() {
        timer?.cancel()
        timer = null
    }

    fun cancel() {
        pause()
        over = true
    }
}
