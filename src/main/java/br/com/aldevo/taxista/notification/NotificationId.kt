/*
 * Declares a top-level read-only integer used as a notification id.
 */
package br.com.aldevo.taxista.notification

val UNREAD_MESSAGE_NOTIFICATION = 634
