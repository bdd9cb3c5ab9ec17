/*
 * Holds an id and a description; instances with equal strings compare equal.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local

data class BonusReason(val id:String,val description:String)
