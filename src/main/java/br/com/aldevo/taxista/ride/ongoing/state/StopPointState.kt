/*
 * Tracks stop-point progress; by default the index is -1 and the state NONE.
 */
package br.com.aldevo.taxista.ride.ongoing.state

data class StopPointState(val currentPointIndex: Int = -1,
                          val stopPointState: StopPointStateEnum = StopPointStateEnum.NONE)
