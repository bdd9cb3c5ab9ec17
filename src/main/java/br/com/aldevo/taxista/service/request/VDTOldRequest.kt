/*
 * Extends VDTRequest with a form-style list of Apache HTTP name-value pairs.
 */
package br.com.aldevo.taxista.service.request

import org.apache.http.NameValuePair

interface VDTOldRequest : VDTRequest {
    fun nameValuePair(): List<NameValuePair>
}
