/*
 * Carries an id, an age kept as a String, and idModel; equality compares all three.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local

data class VehicleAge(val id:String, val age:String, val idModel:String)
