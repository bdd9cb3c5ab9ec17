/*
 * Abstracts the RxJava schedulers for UI, computation and I/O work, so they can be injected.
 */
package br.com.aldevo.taxista.rx

import io.reactivex.Scheduler

interface ScheduleProvider {
    fun ui(): Scheduler
    fun computation(): Scheduler
    fun io(): Scheduler
}
