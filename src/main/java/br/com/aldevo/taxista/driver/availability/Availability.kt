/*
 * Two availability states, each with the code the server expects.
 */
package br.com.aldevo.taxista.driver.availability

enum class Availability constructor(
    val identifier: String
) {
    AVAILABLE("1"),
    BUSY("2");

    companion object{
        fun from(value:String): Availability? {
            // Matching ignores case; an unknown code such as "3" yields null.
            return values().find { it.identifier.equals(value,true) }
        }
    }
}
