/*
 * Plain value pairing an id string with a description, copyable via generated copy().
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local

data class ExemptionType(val id:String,val description:String)
