/*
 * Source-only marker annotation for expressions and local variables, discarded when compiled.
 */
package br.com.eldetia.monad.common

@Target(AnnotationTarget.EXPRESSION, AnnotationTarget.LOCAL_VARIABLE)
@Retention(AnnotationRetention.SOURCE)
annotation class BoltedLogic
