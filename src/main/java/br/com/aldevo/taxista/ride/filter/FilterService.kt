/*
 * Declares an RxJava source that turns a FilterRequest into FilterComposition emissions.
 */
package br.com.aldevo.taxista.ride.filter

import io.reactivex.Observable

interface FilterService {

    fun requestFilters(filterRequest: FilterRequest): Observable<FilterComposition>

}
