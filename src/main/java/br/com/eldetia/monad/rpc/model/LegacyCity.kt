/*
 * Plain holder for a city's id and name as strings, both nullable.
 */
package br.com.eldetia.monad.rpc.model

class LegacyCity (
    var id_cidade:String ?= null,
    var cidade:String ?= null
)
