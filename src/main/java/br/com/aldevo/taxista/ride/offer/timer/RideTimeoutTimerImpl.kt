/*
 * Counts the seconds elapsed in a ride timeout with Android's CountDownTimer. start stores the
 * duration and ticks once every 1000 ms, and each tick adds one to timePassed. Finishing or
 * cancelling resets both counters to zero, and only finishing runs the handler.
 */
package br.com.aldevo.taxista.ride.offer.timer

import android.os.CountDownTimer

class RideTimeoutTimerImpl : TimeoutTimer {
    var timePassed = 0L

    var delay = 0L

    var countDownTimer: CountDownTimer? = null

    override fun timePassed() = timePassed

    override fun start(duration: Long, finishHandler: () -> Unit) {
        delay = duration

        countDownTimer = object : CountDownTimer(duration, 1000) {
            override fun onFinish() {
                timePassed = 0
                this@RideTimeoutTimerImpl.delay = 0

                finishHandler()
            }

            override fun onTick(millisUntilFinished: Long) {
                timePassed += 1
            }
        }.apply {
            start()
        }
    }

    override fun cancel() {
        timePassed = 0
        delay = 0

        countDownTimer?.cancel()
    }
}
