/*
 * User kinds keyed by one-letter codes; fromValue returns null for any code not in the map.
 */
package br.com.aldevo.taxista.enums

enum class UserType(val type: String) {
    DRIVER("t"), PROSPECT("x");

    companion object {
        private val map = UserType.values().associateBy(UserType::type)
        fun fromValue(value: String): UserType? = map[value]
    }
}
