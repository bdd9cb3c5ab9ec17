/*
 * Connects the unread check to the view: when the service reports a positive count, the count is
 * stored in MessagesCount and shown as both a notification and an indicator.
 */
package br.com.aldevo.taxista.messages

import br.com.aldevo.taxista.notification.UNREAD_MESSAGE_NOTIFICATION
import javax.inject.Inject

class MessagesPresenter @Inject constructor(
    val view: MessagesContract.View,
    val service: MessagesService,
) : MessagesContract.Presenter {

    override fun openUnreadMessages() {
        view.startMessagesActivity()
    }

    override fun checkForUnreadMessages() {
        service.checkForUnreadMessages {
            // A count of zero leaves the stored count and the view unchanged.
            if (it > 0) {
                MessagesCount.messagesUnread = it
                view.showNotificationForUnreadMessages(it)
                view.showIndicatorForUnreadMessages(it)
            }
        }

    }

    override fun notificationId(): Int {
        return UNREAD_MESSAGE_NOTIFICATION
    }

}
