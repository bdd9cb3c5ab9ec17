/*
 * Declares the login call, taking form parameters and returning an Observable of Login.
 */
package br.com.aldevo.taxista.login

import io.reactivex.Observable

import org.apache.http.NameValuePair

interface LoginService {
    fun login(params: List<NameValuePair>): Observable<Login>
}
