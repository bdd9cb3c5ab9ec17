/*
 * Helpers that turn lists of search and quote model objects into lists of their display strings,
 * one string per item and in the same order.
 */
package br.com.aldevo.npackage.insurance.individualflows.search

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.Occupation
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.BankUser
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.IncomeRange
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.InsuranceCompany
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.VehicleBrand
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.VehicleModel

fun List<VehicleBrand>.toListBrandName() = this.map { it.name }
/**
 * Maps each company to nomeLegalPessoa, the same field that searchCompany filters on.
 */
fun List<InsuranceCompany>.toListCompany() = this.map { it.nomeLegalPessoa }
fun List<VehicleModel>.toListStringName() = this.map { it.name }
/**
 * Unlike its neighbours, this takes the bank list as a parameter instead of being an extension.
 */
fun toListBankName(banks: List<BankUser>) = banks.map { it.descricao }
fun List<Occupation>.toListOccupationName() = this.map { it.nomeOcupacao }
fun List<IncomeRange>.toListIncomeRange() = this.map { it.name }
