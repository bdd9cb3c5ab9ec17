/*
 * Provides the SequenceK index instance, a top-level index optional, and a get operator for lenses
 * whose target is a SequenceK.
 */
package arrow.optics.instances.sequencek.index

import arrow.data.SequenceK
import arrow.optics.PLens
import arrow.optics.POptional
import arrow.optics.instances.SequenceKIndexInstance

fun <A> SequenceK.Companion.index(): SequenceKIndexInstance<A> =
        object : SequenceKIndexInstance<A> {}

fun <A> index(i: Int): POptional<SequenceK<A>, SequenceK<A>, A, A> =
        SequenceK.index<A>().index(i)

// Delegates to the instance's member extension operator on the lens
operator fun <A, T> PLens<T, T, SequenceK<A>, SequenceK<A>>.get(i: Int): POptional<T, T, A, A> =
        SequenceK.index<A>().run { this@get.get(i) }
