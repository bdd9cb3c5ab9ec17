/*
 * Maps the identifiers "field", "number", "selector" and "html" to constants; fromValue returns
 * null for null or unknown identifiers.
 */
package br.com.aldevo.taxista.genericform

enum class FieldTypes(val identifier: String) {

    FIELD("field"), NUMBER("number"), SELECTOR("selector"), HTML("html");

    companion object {

        val map = FieldTypes.values().associateBy(FieldTypes::identifier)

        fun fromValue(value: String?) = map[value]
    }

}
