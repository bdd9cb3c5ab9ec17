package br.com.aldevo.taxista.ride.offer.timer

/**
 * Duration goes in as milliseconds but elapsed time comes back in seconds, so callers must convert
 * between the two.
 */
interface TimeoutTimer {
    /**
     * Inform how much time elapsed, in seconds.
     */
    fun timePassed(): Long

    /**
     * Start counting down. The duration parameter determines how long the timer runs; when it ends,
     * the finish handler is executed.
     *
     * @param duration      amount of milliseconds to be counted
     * @param finishHandler timeout listener to be executed when the timer ends.
     */
    fun start(duration: Long, finishHandler: () -> Unit)

    /**
     * Stops an ongoing timer.
     */
    fun cancel()
}
