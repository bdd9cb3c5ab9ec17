/*
 * The request kinds a VDTRequest reports through tag(): ride, payment, campaign, tracking, chat,
 * availability and alarm requests.
 */
package br.com.aldevo.taxista.service.request

enum class VDTRequestTag {
    RIDE_SUGGESTION_REFUSED,
    TRACKING,
    CAMPAIGN_ANSWER_REQUEST,
    FILTER_REQUEST,
    CHANGE_AVAILABILITY,
    UPDATE_DISCOUNT_REQUEST,
    DRIVER_GET_MEMBER_TAG,
    REFUSE_RIDE,
    ACCEPT_RIDE,
    CANCEL_PAYMENT,
    FINISH_PAYMENT,
    INFORM_PAYMENT,
    CONFIRM_PAYMENT,
    CAMPAIGN_FORM_REQUEST,
    RIDE_SHOWN,
    CANCEL_RIDE,
    BOARD_PASSENGER,
    CHAT_DATA,
    ALARM_SETUP
}
