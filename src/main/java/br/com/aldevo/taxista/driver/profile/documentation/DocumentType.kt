/*
 * Maps each document to the type id written into Documento.idTaxistaDocumentoTipo.
 */
package br.com.aldevo.taxista.driver.profile.documentation

enum class DocumentType(val type: String) {
    PERMISSAO_DO_TAXISTA("1"),
    CNH("2"),
    ALVARA("3")
}
