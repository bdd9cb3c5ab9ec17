/*
 * Value of idBrand, id and name strings; destructuring follows that declaration order.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local

data class VehicleModel(val idBrand:String,val id:String,val name:String)
