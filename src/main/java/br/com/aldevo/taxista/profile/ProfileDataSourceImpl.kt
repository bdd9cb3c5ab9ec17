/*
 * Implements the profile data source by reading and writing fields of the Taxista singleton. The
 * discount is also kept in the RideManager filter. Each call fetches the singleton again, so it
 * reflects the current state. updateDriverDiscount writes the same percentage to both the filter
 * and the car data, while loadDriverDiscount reads only the filter.
 */
package br.com.aldevo.taxista.profile

import android.text.TextUtils

import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.model.gson.cadastro.Carro
import br.com.aldevo.taxista.model.gson.cadastro.Dados
import br.com.aldevo.taxista.ride.RideManager

class ProfileDataSourceImpl : ProfileDataSource {
    override fun loadDriverId(): String {
        return Taxista.getInstance().id
    }

    override fun loadDriverUserId(): String? {
        return Taxista.getInstance().usuario
    }

    override fun loadDriverHash(): String? {
        return Taxista.getInstance().hash
    }

    override fun loadDriverName(): String? {
        return Taxista.getInstance().nome
    }

    override fun loadDriverAvatarUrl(): String? {
        return Taxista.getInstance().foto
    }

    /**
     * Null or empty ranking text gives -1. Otherwise the text is parsed, so "3" gives 3, and
     * non-numeric text throws NumberFormatException.
     */
    override fun loadDriverRanking(): Int {
        return if (TextUtils.isEmpty(Taxista.getInstance().colocacaoRanking)) {
            -1
        } else {
            Taxista.getInstance().colocacaoRanking.toInt()
        }
    }

    override fun loadDriverRating(): String? {
        return Taxista.getInstance().mediaAvaliacao
    }

    override fun loadDriverCarAndPlate(): String {
        return Taxista.getInstance().carroStr + " - " +
                Taxista.getInstance().placa
    }

    /**
     * With no filter the discount reads as 0.
     */
    override fun loadDriverDiscount(): Int {
        return RideManager.filter?.driverDiscount ?: 0
    }

    override fun updateDriverDiscount(discountPercentage: Int) {
        val filter = RideManager.filter
        // The filter is changed in place and then passed back to updateFilter. With no filter,
        // both steps are skipped.
        filter?.driverDiscount = discountPercentage
        filter?.let { RideManager.updateFilter(it) }
        // The car discount is updated separately. If the updated data or its car is null, that
        // part is skipped while the filter change still applies.
        val dados: Dados? = Taxista.getInstance().dadosAtualizados
        val carro: Carro? = dados?.carro
        carro?.desconto = discountPercentage
        // The edited object is assigned back through the property even though it is the same
        // instance.
        dados?.let { Taxista.getInstance().dadosAtualizados = it }
    }

    override fun updateDriverHash(hash: String) {
        Taxista.getInstance().hash = hash
    }

    override fun updateHashStatus(updatingHash: Boolean) {
        Taxista.getInstance().hashUpdating = updatingHash
    }

    override fun loadHashUpdating(): Boolean {
        return Taxista.getInstance().hashUpdating
    }

}
