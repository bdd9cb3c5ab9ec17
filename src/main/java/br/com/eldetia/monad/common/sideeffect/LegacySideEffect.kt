/*
 * Annotation for tagging single expressions; it is kept only in source, never at runtime.
 */
package br.com.eldetia.monad.common.sideeffect

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.EXPRESSION)
annotation class LegacySideEffect
