/*
 * Pairs each ticket state with its integer code and finds a state by that code.
 */
package br.com.eldetia.monad.payment

enum class TicketStatus(val value: Int) {
    WAITING(0),
    CANCELED(1),
    REQUESTED_BY_DRIVER(2),
    PASSENGER_CONFIRMED(3),
    BLOCKED_TRANSACTION(9);

    companion object {
        fun from(x: Int): TicketStatus? {
            for (status in values()) {
                if (status.value == x) {
                    return status
                }
            }
            // Any code with no constant, such as 5, yields null rather than throwing.
            return null
        }
    }
}
