/*
 * Describes a vehicle advantage as a display name plus a legacy key and uses the name as its
 * checklist label. all() builds the fixed list of eight choices.
 */
package br.com.eldetia.monad.register.pages.vehicle

import br.com.eldetia.monad.common.checklist.ICheckItem

data class Advantage(val name: String, val legacyKey: String) : ICheckItem {
    override val label: String
        get() = name

    companion object {
        /**
         * A legacyKey only has an effect in VeichleViewModel.toDataModel when it exactly equals a
         * Carro property name.
         */
        fun all() = listOf(
            Advantage("Aceita fumante", "fumante"),
            Advantage("Aceita animais", "animal"),
            Advantage("Aceita banhistas", "banhista"),
            Advantage("Ar condicionado", "ar"),
            Advantage("Porta malas grande", "portamalas"),
            Advantage("Sem taxa intermunicipal", "taxaRetorno"),
            Advantage("Suporte para prancha de surf", "prancha"),
            Advantage("Wi-Fi", "wifi")
        )
    }
}
