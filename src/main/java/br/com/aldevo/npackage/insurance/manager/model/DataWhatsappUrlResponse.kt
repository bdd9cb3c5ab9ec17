/*
 * Inner payload with the link itself; url is nullable, so a missing value reaches callers as null.
 */
package br.com.aldevo.npackage.insurance.manager.model

data class DataWhatsappUrlResponse(
    val url: String?
)
