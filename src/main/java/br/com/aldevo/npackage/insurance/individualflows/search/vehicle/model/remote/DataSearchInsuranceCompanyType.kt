/*
 * Holds the insurance company list under the JSON key "pessoas"; the list itself may be null.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote

data class DataSearchInsuranceCompanyType(
    val pessoas: List<DataSearchInsuranceCompanyResponse>?
)
