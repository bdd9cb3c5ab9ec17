/*
 * Immutable pair of id and description strings; equality compares both fields.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local

data class Bonus(val id:String, val description:String)
