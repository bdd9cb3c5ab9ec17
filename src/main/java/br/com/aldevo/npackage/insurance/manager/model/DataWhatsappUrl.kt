/*
 * Wraps the WhatsApp link reply in a nullable data field, so callers check it before reading the
 * link.
 */
package br.com.aldevo.npackage.insurance.manager.model

data class DataWhatsappUrl(val data: DataWhatsappUrlResponse?)
