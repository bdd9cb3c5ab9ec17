/*
 * Maps each ScheduleProvider method to the RxAndroid main-thread scheduler or to RxJava's shared
 * computation or io pool.
 */
package br.com.aldevo.taxista.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ScheduleProviderImpl: ScheduleProvider {
    override fun ui(): Scheduler = AndroidSchedulers.mainThread()

    override fun computation(): Scheduler = Schedulers.computation()

    override fun io(): Scheduler = Schedulers.io()
}
