/*
 * Implements the ongoing-ride data source on top of the ChamadaPreferences singleton. Ride fields
 * are read fresh from its stored accepted call on each call. The destination is kept in separate
 * preference fields. Most getters fall back to a default such as -1, 0, 0.0, an empty string,
 * COMMON or NORMAL when nothing is stored. The stage and value mutators edit the stored call and
 * assign it back so the preferences keep the change.
 */
package br.com.aldevo.taxista.ride.ongoing.datasource

import br.com.aldevo.framework.models.GeoPosicao
import br.com.aldevo.taxista.controle.ChamadaPreferences
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.payment.PaymentType
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.ride.RideType
import br.com.aldevo.taxista.ride.filter.Filter
import br.com.aldevo.taxista.ride.ongoing.stage.RideOngoingStage
import br.com.aldevo.taxista.util.toBoolean

class RideOngoingDataSourceImpl : RideOngoingDataSource {

    /**
     * Returns -1 when no ride or no id is stored.
     */
    override fun currentRideId() = currentRide()?.chamada?.id?.toLong() ?: -1L

    /**
     * Converts the legacy filter object when present; with no ride or no filters an empty Filter
     * is returned.
     */
    override fun currentRideOptionals(): Filter {
        return currentRide()?.chamada?.filtros?.let { Filter.fromLegacyFiltrosChamada(it) }
            ?: Filter()
    }

    override fun currentRideOrigin() = currentRide()?.chamada?.streetAndNumber() ?: ""

    override fun currentRideOriginLat() = currentRide()?.chamada?.lat ?: 0.0

    override fun currentRideOriginLng() = currentRide()?.chamada?.lon ?: 0.0

    override fun currentRideNeighborhood(): String = currentRide()?.chamada?.bairro ?: ""

    override fun currentRidePassengerName() = currentRide()?.usuarioChamada?.nome ?: ""

    override fun currentRidePassengerAvatarUrl() = currentRide()?.usuarioChamada?.foto ?: ""

    /**
     * Chooses by precedence. The call's own payment code comes first. Next is the way-ticket's
     * code, used only if the call is flagged as a way ticket. Last is the legacy debit flag. A
     * code outside the listed ones maps to PAY_APP: "8" gives DEBIT, while "3" gives PAY_APP.
     */
    override fun currentRidePaymentType(): PaymentType {
        return when {
            currentRide()?.chamada?.tipoPagamento != null -> when (currentRide()?.chamada?.tipoPagamento) {
                null ->{
                    PaymentType.PAY_APP
                }
                PaymentMethod.MONEY -> PaymentType.MONEY
                PaymentMethod.DEBIT -> PaymentType.DEBIT
                PaymentMethod.PIX -> PaymentType.PIX
                else -> PaymentType.PAY_APP
            }
            // Reached only when the call itself carries no payment code.
            currentRide()?.chamada?.filtros?.isWayTicket == true -> {
                when (currentRide()?.chamada?.wayticket?.tipoPagamento) {
                    null -> {
                        // EMPTY equals none of the listed codes, so a way ticket without a payment
                        // code always yields PAY_APP.
                        when (PaymentMethod.EMPTY) {
                            PaymentMethod.MONEY -> PaymentType.MONEY
                            PaymentMethod.DEBIT -> PaymentType.DEBIT
                            PaymentMethod.PIX -> PaymentType.PIX
                            else -> PaymentType.PAY_APP
                        }
                    }
                    PaymentMethod.MONEY -> PaymentType.MONEY
                    PaymentMethod.DEBIT -> PaymentType.DEBIT
                    PaymentMethod.PIX -> PaymentType.PIX
                    else -> PaymentType.PAY_APP
                }
            }
            else -> when (currentRide()?.chamada?.filtros?.isDebito) {
                // Legacy fallback: true gives DEBIT, false gives MONEY, and a missing flag or
                // missing filters give PAY_APP.
                true -> PaymentType.DEBIT
                false -> PaymentType.MONEY
                else -> PaymentType.PAY_APP
            }
        }
    }

    /**
     * Falls back to NORMAL when RideType.from returns null.
     */
    override fun currentRideType() = RideType.from(currentRide()?.chamada?.tipo) ?: RideType.NORMAL

    override fun currentRideFare() = currentRide()?.chamada?.filtros?.fareType ?: FareType.COMMON

    override fun currentRideDiscount() = currentRide()?.chamada?.filtros?.desconto ?: 0

    /**
     * The destination comes from separate preference fields rather than the stored ride.
     * updateDestination sets these fields and clearCurrentRide resets them.
     */
    override fun currentRideDestinationAddress() =
        ChamadaPreferences.getInstance()?.enderecoDestino ?: ""

    override fun currentRideDestinationLat() =
        ChamadaPreferences.getInstance()?.geoposicaoEnderecoDestino?.latitude ?: 0.0

    override fun currentRideDestinationLng() =
        ChamadaPreferences.getInstance()?.geoposicaoEnderecoDestino?.longitude ?: 0.0

    /**
     * Unlike the neighbouring getters there is no default; the stored int is returned as is, which
     * is 0 after clearCurrentRide.
     */
    override fun currentRideDestinationId() =
        ChamadaPreferences.getInstance().idEnderecoDestino

    override fun currentRideComplement() = currentRide()?.chamada?.complemento ?: ""

    /**
     * The raw stored progress, possibly null, goes to fromValue, so the result can be null.
     */
    override fun currentRideStage() =
        RideOngoingStage.fromValue(currentRide()?.chamada?.andamento)

    override fun currentRideValue() = currentRide()?.chamada?.valor ?: ""

    override fun currentRideChatId(): String  = currentRide()?.chamada?.chat?.topico ?: ""

    /**
     * Available only when a chat object exists and its flag converts to true.
     */
    override fun currentRideChatAvailable(): Boolean = currentRide()?.chamada?.chat?.let { it.disponivel.toBoolean() } ?: false

    /**
     * Resets the stored call, the destination fields and the remaining preference data, then marks
     * the driver as no longer serving a call. After this, the getters return their defaults.
     */
    override fun clearCurrentRide() {
        ChamadaPreferences.getInstance().chamadaAtendida = null
        ChamadaPreferences.getInstance()?.enderecoDestino = null
        ChamadaPreferences.getInstance()?.idEnderecoDestino = 0
        ChamadaPreferences.getInstance()?.geoposicaoEnderecoDestino = null
        ChamadaPreferences.getInstance().limparDados()
        Taxista.getInstance().isAtendendoChamada = false
    }

    /**
     * Edits the stored call, then assigns it back so the preferences keep the new stage. With no
     * ride stored, null is written back.
     */
    override fun updateCurrentRideStage(stage: RideOngoingStage) {
        val currentRide = currentRide()
        currentRide?.chamada?.andamento = stage.value
        ChamadaPreferences.getInstance().chamadaAtendida = currentRide
    }

    override fun updateDestination(
        destinationFullAddress: String,
        destinationId: Long,
        lat: Double,
        lng: Double
    ) {
        ChamadaPreferences.getInstance()?.enderecoDestino = destinationFullAddress
        // Narrowed to Int for storage, so ids beyond the Int range wrap around.
        ChamadaPreferences.getInstance()?.idEnderecoDestino = destinationId.toInt()
        ChamadaPreferences.getInstance()?.geoposicaoEnderecoDestino = GeoPosicao(
            lat,
            lng
        )
    }

    /**
     * Uses the same write-back pattern as updateCurrentRideStage, here for the fare value string.
     */
    override fun updateRideValue(value: String) {
        val currentRide = currentRide()
        currentRide?.chamada?.valor = value
        ChamadaPreferences.getInstance().chamadaAtendida = currentRide
    }

    /**
     * Read again from the preferences singleton on every call, so each getter sees the latest
     * stored ride.
     */
    private fun currentRide() = ChamadaPreferences.getInstance()?.chamadaAtendida

    /**
     * String codes compared against the stored tipoPagamento values; EMPTY matches no branch in
     * currentRidePaymentType.
     */
    object PaymentMethod {
        const val EMPTY = "0"
        const val MONEY = "7"
        const val DEBIT = "8"
        const val PIX = "9"
    }
}
