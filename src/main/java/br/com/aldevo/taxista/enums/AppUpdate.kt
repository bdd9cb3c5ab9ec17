/*
 * Maps the app-update levels to their text codes; fromValue looks a code up in a prebuilt map and
 * returns null for any unknown code.
 */
package br.com.aldevo.taxista.enums

enum class AppUpdate(val value: String) {
    NONE(""),
    RECOMMENDED("recomendado"),
    MANDATORY("obrigatoria");

    companion object {
        private val map = AppUpdate.values().associateBy(AppUpdate::value)
        fun fromValue(value: String): AppUpdate? = map[value]
    }
}
