package br.com.eldetia.monad.register.rpc

import arrow.core.Either

import br.com.eldetia.monad.register.model.AccountType
import br.com.eldetia.monad.register.model.Carro
import br.com.eldetia.monad.register.model.Cidade
import br.com.eldetia.monad.register.model.Estado
import br.com.eldetia.monad.register.pages.vehicle.Advantage
import br.com.eldetia.monad.register.select.city.City
import br.com.eldetia.monad.register.select.state.State

import kotlin.reflect.full.memberProperties

/**
 * Exactly one handler runs, chosen by the Either side.
 */
fun <A, B> Either<A, B>.unwrap(leftHandler: (A) -> Unit, rightHandler: (B) -> Unit) {
    if (this is Either.Right) rightHandler(b)
    else if (this is Either.Left) leftHandler(a)
}

fun String?.toAccountType(): AccountType? =
    AccountType.all().firstOrNull { it.legacyId == this }

/**
 * Keeps each Advantage whose legacyKey names a Carro property equal to TRUE_LEGACY. A null Carro
 * gives an empty list.
 */
fun Carro?.toMonadAdvantageList(): List<Advantage> =
    this?.let { veichle ->
        Carro::class.memberProperties.fold(mutableListOf<Advantage>()) { solution, it ->
            if (it.get(veichle) == RegisterFacade.TRUE_LEGACY) {
                solution.apply {
                    Advantage.all().firstOrNull { advantage -> advantage.legacyKey == it.name }?.also {
                        add(it)
                    }
                }
            } else solution
        }
    } ?: emptyList()

fun Cidade?.toMonad(): City? = this?.let {
    // A missing or non-numeric idCidade becomes 0 (for example "12a" gives 0), and a missing name
    // becomes "".
    City(it.idCidade?.toIntOrNull() ?: 0, it.cidade ?: "")
}

fun Estado?.toMonad(): State? = this?.let {
    State(it.idEstado?.toIntOrNull() ?: 0, it.nome ?: "", it.uf ?: "")
}
