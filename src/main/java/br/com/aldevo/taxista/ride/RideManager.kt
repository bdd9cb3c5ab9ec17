/*
 * Singleton that holds the driver's queue of waiting ride offers and fronts three local
 * repositories: the filter, the driver settings and the ongoing ride. init must run first; until
 * then every repository-backed call returns null or false. addNewRides merges each incoming batch
 * into the queue. Rides already queued only get their optionals and suggestion flag refreshed, new
 * ones must pass the optionals and discount filters, and queued rides missing from the batch are
 * dropped. Display code then walks rides flagged novaChamada through firstValidWaitingRide and
 * markWaitingRideAsShowed.
 */
package br.com.aldevo.taxista.ride

import android.util.Log

import br.com.aldevo.taxista.enums.RideStatus
import br.com.aldevo.taxista.enums.UserType
import br.com.aldevo.taxista.repository.LocalRepository
import br.com.aldevo.taxista.ride.filter.Filter
import br.com.aldevo.taxista.ride.filter.FilterComparator
import br.com.aldevo.taxista.ride.filter.driver.DriverFilter
import br.com.aldevo.taxista.ride.ongoing.RideOngoing
import br.com.aldevo.taxista.ride.waiting.WaitingRide
import br.com.aldevo.taxista.ride.waiting.WaitingRideStatus

object RideManager {
    /**
     * The three repositories stay null until init assigns them.
     */
    var rideRepository: LocalRepository<RideOngoing>? = null
    var driverRepository: LocalRepository<DriverFilter>? = null
    var filterRepository: LocalRepository<Filter>? = null
    /**
     * Read through alreadyShowingRide and cleared by rideFinalized; nothing here sets it to true.
     */
    var showingWaitingRide: Boolean = false
    var riding: Boolean = false
    /**
     * Order matters: firstValidWaitingRide takes the first flagged ride, so the sort at the end of
     * addNewRides decides what is shown next.
     */
    var waitingRides: MutableList<WaitingRide> = mutableListOf()

    // Always read from the repository; the setter only stores the value locally.
    var filter: Filter? = null
        get() = filterRepository?.first

    fun init(
        filterRealmRepository: LocalRepository<Filter>,
        driverFilterRealmRepository: LocalRepository<DriverFilter>,
        rideOngoingRealmRepository: LocalRepository<RideOngoing>
    ) {
        filterRepository = filterRealmRepository
        driverRepository = driverFilterRealmRepository
        rideRepository = rideOngoingRealmRepository
    }

    fun addNewRides(newRides: MutableList<WaitingRide>) {
        newRides.forEach {
            Log.e("RideManager", it.id)
            Log.e("RideManager",it.stringOpcionais.toString())
            Log.e("RideManager",it.novaChamada.toString())
            Log.e("RideManager",it.showedAt.toString())
            Log.e("RideManager",it.suggestionRide.toString())
        }

        // filterByAlreadyInQueue must run first: it updates queued rides in place and drops them
        // here, so they are never added twice. Only rides that pass the optionals check reach
        // filterByDiscount, which may set their suggestion flag.
        newRides
            .filter { filterByAlreadyInQueue(it)}
            .filter {filterByOptionals(it) }
            .filter {filterByDiscount(it) }
            .also { waitingRides.addAll(it) }

        // The batch is taken as the complete current set, so an empty batch empties the queue.
        waitingRides.removeAll { !newRides.contains(it) }

        // Gives rides shown once over a minute ago one more showing.
        waitingRides.forEach {
            ifPassed1MinOfRefusedOrExpiredMarkAsNewRideAlreadyShowed(it)
        }

       // The three stable sorts combine into this order: favorites first, then non-suggestions,
       // then nearest. Example: A (favorite, suggestion, 300), B (non-favorite, non-suggestion,
       // 100), C (non-favorite, suggestion, 50) end as A, B, C.
       waitingRides.sortBy {
           it.distanciaLinear
       }


       if (waitingRides.size > 1) {
           waitingRides.sortBy {
               it.suggestionRide
           }
       }

       if (waitingRides.size > 1) {
           waitingRides.sortBy {
               it.favoritos != "1"
           }
       }

}

    private fun filterByAlreadyInQueue(newRide: WaitingRide): Boolean {
        return if (waitingRides.contains(newRide)) {
            updateOptionalsForSameWaitingRide(newRide)
            false
        } else {
            true
        }
    }

    /**
     * If the optionals changed, the ride is reset so it is offered again. Its suggestion flag is
     * then recomputed: a discount above the driver's limit (0 with no filter) is checked against
     * distance, and any other discount clears it.
     */
    private fun updateOptionalsForSameWaitingRide(newRide: WaitingRide) {
        val rideInQueue = waitingRides.firstOrNull { it.id == newRide.id }
        if (rideInQueue?.stringOpcionais != newRide.stringOpcionais) {
            resetRideAsANewRide(rideInQueue)
        }
        rideInQueue?.stringOpcionais = newRide.stringOpcionais
        rideInQueue?.let {
            val discount = it.filtrosChamada.desconto
            if (discount > filter?.driverDiscount ?: 0) {
                it.suggestionRide = checkIfRideIsAbleToBeSuggested(it)
            } else {
                it.suggestionRide = false
            }
        }
    }

    /**
     * showedAt of -1 marks "not yet shown"; novaChamada makes the ride eligible for display again.
     */
    private fun resetRideAsANewRide(rideInQueue: WaitingRide?) {
        rideInQueue?.showedAt = -1L
        rideInQueue?.novaChamada = true
        rideInQueue?.waitingRideStatus = null
    }

    /**
     * Because markWaitingRideAsShowed never downgrades ALREADY_SHOWED, a ride gets this second
     * showing only once unless its optionals change.
     */
    private fun ifPassed1MinOfRefusedOrExpiredMarkAsNewRideAlreadyShowed(newRide: WaitingRide) {
        if (WaitingRideStatus.SHOWED_ONE_TIME == newRide.waitingRideStatus
            && RideUtil.hasPassedOneMinute(newRide)
        ) {
            newRide.waitingRideStatus = WaitingRideStatus.ALREADY_SHOWED
            newRide.novaChamada = true
        }
    }

    /**
     * A discount at or below the driver's limit passes unconditionally. A higher one passes only
     * as a suggestion. Example: with limit 10 and discount 20, a ride at 600 m (≤ 750) is kept and
     * flagged; at 800 m it is dropped.
     */
    fun filterByDiscount(it: WaitingRide?): Boolean {
        return if (it == null) {
            false
        } else {
            val discount = it.filtrosChamada.desconto
            if (discount <= filter?.driverDiscount ?: 0) {
                true
            } else {
                val suggestable = checkIfRideIsAbleToBeSuggested(ride = it)
                it.suggestionRide = suggestable
                suggestable
            }
        }

    }

    /**
     * Only discounts of exactly 10, 20, 30 or 40 can qualify; the result is also written to the
     * ride.
     */
    private fun checkIfRideIsAbleToBeSuggested(ride: WaitingRide): Boolean {
        // Maximum distance in meters for discounts of 10, 20, 30 and 40.
        val suggestableDistances = arrayOf(1000, 750, 500, 250)
        return when (ride.filtrosChamada.desconto) {
            10 -> ride.distanceInMeters() <= suggestableDistances[0]
            20 -> ride.distanceInMeters() <= suggestableDistances[1]
            30 -> ride.distanceInMeters() <= suggestableDistances[2]
            40 -> ride.distanceInMeters() <= suggestableDistances[3]
            else -> false
        }.also {
            ride.suggestionRide = it
        }
    }

    /**
     * The ride's legacy filters are converted to a Filter and compared with the driver's. The fare
     * type defaults to COMMON when no filter is stored, and IN_TAXI rides skip the car category
     * check. All three checks must pass.
     */
    private fun filterByOptionals(newRide: WaitingRide): Boolean {
        val filtros = Filter.fromLegacyFiltrosChamada(newRide.filtrosChamada)
        val fareType: FareType = filter?.fareType ?: FareType.COMMON

        val compareFareType = FilterComparator.compareFareType(fareType, filtros.fareType)

        val compareCarCategory = FilterComparator.compareCarCategory(filter, filtros) ||
            newRide.tipo == RideType.IN_TAXI.value

        return (FilterComparator.compareOptionals(filter, filtros) &&
            compareCarCategory && compareFareType)
    }

    fun clearAllRidesInQueue() {
        waitingRides.clear()
    }

    fun hasValidWaitingRides() = waitingRides.any { it.novaChamada }

    fun firstValidWaitingRide() : WaitingRide? {
        return waitingRides.firstOrNull { it.novaChamada }
    }

    /**
     * The timestamp starts the one-minute window checked in addNewRides; an unknown id changes
     * nothing.
     */
    fun markWaitingRideAsShowed(waitingRideId: String) {
        waitingRides.firstOrNull { it.id == waitingRideId }?.also {
            if (WaitingRideStatus.ALREADY_SHOWED != it.waitingRideStatus) {
                it.waitingRideStatus = WaitingRideStatus.SHOWED_ONE_TIME
            }
            it.novaChamada = false
            it.showedAt = System.currentTimeMillis()
        }

    }

    fun alreadyShowingRide(): Boolean = showingWaitingRide

    /**
     * Empties the queue and persists a record with ONGOING status before flagging the driver as
     * riding.
     */
    fun rideInitiated() {
        clearAllRidesInQueue()
        rideRepository?.update(RideOngoing(0L, RideStatus.ONGOING))
        riding = true
    }

    fun rideFinalized() {
        showingWaitingRide = false
        riding = false
        rideRepository?.removeAll()
    }

    fun updateFilter(filter: Filter) = filterRepository?.update(filter)

    fun updateDriverFilter(driverFilter: DriverFilter) = driverRepository?.update(driverFilter)

    /**
     * No-op when no driver filter is stored; the change is written back through the repository.
     */
    fun updateDriverAvailability(available: Boolean) {
        driverRepository?.first?.run {
            this.available = available
            updateDriverFilter(this)
        }
    }

    fun removeFilter() = filterRepository?.removeAll()

    fun driverIsProspect() = UserType.PROSPECT == driverRepository?.first?.userType


    fun removeDriverFilter() = driverRepository?.removeAll()

    fun isMockDriver(): Boolean = driverRepository?.first?.mockedDriver == true

    /**
     * Goes through the filter getter, so this reflects the repository, not the last assigned
     * value.
     */
    fun filterAvailable(): Boolean {
        return filter != null
    }

    /**
     * True when no driver filter exists, the driver accepts suggestions, or the first valid ride
     * is not a suggestion (including when there is none).
     */
    fun firstValidWaitingRideConformsWithPreferences(): Boolean {
        val isSuggestion = firstValidWaitingRide()?.suggestionRide ?: false
        val driverFilter = driverFilter()
        return driverFilter == null || driverFilter.acceptSuggestionRide || !isSuggestion
    }

    fun driverAcceptSuggestionRide() = driverRepository?.first?.acceptSuggestionRide ?: false

    fun driverFilter() = driverRepository?.first

    fun currentRideOngoing() = rideRepository?.first
    fun driverAvailable(): Boolean = driverRepository?.first?.available ?: false
}
