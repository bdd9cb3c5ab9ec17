/*
 * States for a stop point, declared in order from NONE to FINAL.
 */
package br.com.aldevo.taxista.ride.ongoing.state

enum class StopPointStateEnum {
    NONE,
    IN_PROGRESS,
    ARRIVED,
    FINAL
}
