/*
 * Converts raw city records into City values; a missing or non-numeric id becomes 0, and a missing
 * name becomes empty.
 */
@file:JvmName("LegacyCityKt")

package br.com.eldetia.monad.rpc.model

import br.com.eldetia.monad.register.select.city.City

fun LegacyCity.toCity(): City {
    return City(
        id_cidade?.toIntOrNull() ?: 0,
        cidade ?: ""
    )
}

fun Array<LegacyCity>.toCity(): List<City> {
    return this.map {
        it.toCity()
    }
}
