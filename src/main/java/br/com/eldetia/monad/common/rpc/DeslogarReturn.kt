/*
 * Reads only the deslogar flag of a reply; OkHelper logs out when it is true.
 */
package br.com.eldetia.monad.common.rpc

data class DeslogarReturn(val deslogar: Boolean? = false)
