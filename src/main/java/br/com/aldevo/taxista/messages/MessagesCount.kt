/*
 * Process-wide unread count, set by MessagesPresenter when the server reports unread messages.
 */
package br.com.aldevo.taxista.messages

object MessagesCount {
    var messagesUnread: Int = 0
}
