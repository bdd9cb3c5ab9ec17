/*
 * Converts lists of remote response objects into the local model types the search flow uses, one
 * extension function per type. Each one maps item by item with List.map, so the output keeps the
 * input's order and size, and an empty list yields an empty list. Most of the mappers pass
 * constructor arguments by position, so the argument order must match each local constructor. The
 * insurance-company and occupation mappers use named arguments instead.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.model

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.Occupation
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.Bonus
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.BonusReason
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.ExemptionType
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.InsuranceCompany
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.VehicleAge
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.VehicleBrand
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.VehicleModel
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataAgeResponse
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchBonusReasonType
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchBonusType
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchInsuranceCompanyResponse
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.ExemptionSearchResponse
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.VehicleBrandsResponse
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.VehicleModelResponse

internal fun List<VehicleBrandsResponse>.toVehicleBrand() = map {
    VehicleBrand(it.id, it.name)
}

/**
 * VehicleModel gets the brand id first, then the model's own id and name.
 */
internal fun List<VehicleModelResponse>.toVehicleModel() = map {
    VehicleModel(it.idCarroMarca, it.id, it.name)
}

/**
 * VehicleAge gets its arguments in this order: id, version, then the car model id.
 */
internal fun List<DataAgeResponse>.toVehicleAge() = map {
    VehicleAge(it.id, it.version, it.idCarModel)
}

/**
 * The response id is turned into a String here, so ExemptionType holds its id as text.
 */
internal fun List<ExemptionSearchResponse>.toExemptionType() = map {
    ExemptionType(it.id.toString(), it.name)
}

internal fun List<DataSearchBonusType>.toBonus() = map {
    Bonus(it.id, it.description)
}

internal fun List<DataSearchBonusReasonType>.toBonusReason() = map {
    BonusReason(it.id, it.description)
}
/**
 * Both codes are turned into strings with toString, while the legal name is copied as it is.
 */
internal fun List<DataSearchInsuranceCompanyResponse>.toInsuranceCompany() = map {
    InsuranceCompany(
        nomeLegalPessoa = it.nomeLegalPessoa,
        codigoSusepCongenere = it.codigoSusepCongenere.toString(),
        codigoPessoa = it.codigoPessoa.toString()
    )
}

/**
 * Builds a new Occupation for each input, set only from its number and name.
 */
internal fun List<Occupation>.toOccupation() = map {
    Occupation(
        numeroOcupacao = it.numeroOcupacao,
        nomeOcupacao = it.nomeOcupacao
    )
}
