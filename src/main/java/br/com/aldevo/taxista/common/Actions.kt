/*
 * Gathers fixed action name strings in one object, so code that sends an action and code that
 * checks for it can share a single value.
 */
package br.com.aldevo.taxista.common

/**
 * Each value is a const, so it is inlined at compile time, and changing one means rebuilding
 * everything that reads it.
 */
object Actions {
    const val AVAILABILITY_CHANGE_ACTION = "br.com.aldevo.taxista.action.AVAILABILITY_CHANGE"
    const val STREAM_ACTION = "br.com.aldevo.taxista.action.STREAM_UPDATE"

    const val NEW_CHAT_MESSAGE = "br.com.aldevo.taxista.action.CHAT_NEW_MESSAGE"
    const val CHAT_CONNECTIVITY_CHANGED = "br.com.aldevo.taxista.action.CHAT_CONNECTIVITY_CHANGED"

    const val RIDE_CANCELLED_BY_PASSENGER = "br.com.aldevo.taxista.action.RIDE_CANCELLED_BY_PASSENGER"
    const val RIDE_ONGOING = "br.com.aldevo.taxista.action.RIDE_ONGOING"
    const val RIDE_FINISHED = "br.com.aldevo.taxista.action.RIDE_FINISHED"
    const val RIDE_CANCELLED_BY_DRIVER = "br.com.aldevo.taxista.action.RIDE_CANCELLED_BY_DRIVER"
    const val CHANGE_AVAILABILITY_SWITCH = "br.com.aldevo.taxista.action.CHANGE_AVAILABILITY_SWITCH"
    const val UPDATE_STREAM_DELAY_ACTION = "br.com.aldevo.taxista.action.UPDATE_STREAM_DELAY_ACTION"

    const val LOGOUT_ACTION = "br.com.aldevo.taxista.action.LOGOUT_ACTION"

    const val AVAILABILITY_CHANGE_INTENT_JOB_ACTION = "br.com.aldevo.taxista.action.AVAILABILITY_CHANGE_INTENT_JOB_ACTION"

    const val NOTIFICATION_AVAILABILITY_CHANGE_ACTION =
            "br.com.aldevo.taxista.action.NOTIFICATION_AVAILABILITY_CHANGE_ACTION"
    const val NEW_LOCATION_ACTION = "br.com.aldevo.taxista.action.NEW_LOCATION_ACTION"

    const val CHECK_IF_RIDE_STILL_VALID_ACTION =
            "br.com.aldevo.taxista.action.CHECK_IF_RIDE_STILL_VALID_ACTION"

    /**
     * Unlike the others, this value sits under the common prefix instead of the action one, so
     * anything that matches on it must use this exact text.
     */
    const val VERIFY_IF_STREAM_IS_WORKING =
            "br.com.aldevo.taxista.common.VERIFY_IF_STREAM_IS_WORKING"

}
