/*
 * Declares a class with no members, so an instance carries no data.
 */
package br.com.eldetia.monad.common.rpc

class EmptyDataResponse
