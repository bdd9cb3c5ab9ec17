/*
 * Wraps the insurance company reply, whose "data" is a nullable single object rather than a list.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote

data class DataSearchInsuranceCompany(
    val data: DataSearchInsuranceCompanyType?
)
