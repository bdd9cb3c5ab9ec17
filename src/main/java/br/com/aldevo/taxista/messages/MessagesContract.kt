/*
 * Defines the presenter and view roles for the unread-messages feature; each side calls the other
 * only through these interfaces.
 */
package br.com.aldevo.taxista.messages

interface MessagesContract {

    interface Presenter {

        fun openUnreadMessages()
        fun checkForUnreadMessages()
        fun notificationId(): Int

    }

    interface View {

        fun startMessagesActivity()
        fun showNotificationForUnreadMessages(messagesCount: Int)
        fun showIndicatorForUnreadMessages(messagesCount: Int)

    }

}
