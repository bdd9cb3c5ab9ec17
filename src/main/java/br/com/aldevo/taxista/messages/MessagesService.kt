/*
 * Abstracts the unread-count request so the presenter can be given any implementation.
 */
package br.com.aldevo.taxista.messages

interface MessagesService {
    fun checkForUnreadMessages(success: (Int) -> Unit)
}
