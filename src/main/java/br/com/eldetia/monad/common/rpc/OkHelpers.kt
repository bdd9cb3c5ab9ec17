package br.com.eldetia.monad.common.rpc
