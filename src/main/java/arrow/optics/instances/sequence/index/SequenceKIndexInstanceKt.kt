/*
 * Both functions delegate to a fresh SequenceKIndexInstance, casting its optional to concrete
 * types.
 */
package arrow.optics.instances.sequence.index

import arrow.data.SequenceK
import arrow.optics.PLens
import arrow.optics.POptional

@Suppress("UNCHECKED_CAST")
fun <A> index(i: Int): POptional<SequenceK<A>, SequenceK<A>, A, A> =
        Sequence.index<A>().index(i) as POptional<SequenceK<A>, SequenceK<A>, A, A>

/**
 * this@get names the lens, since run rebinds this to the instance.
 */
@Suppress("UNCHECKED_CAST")
fun <A, T> PLens<T, T, SequenceK<A>, SequenceK<A>>.get(i: Int): POptional<T, T, A, A> =
        Sequence.index<A>().run { this@get.get(i) } as POptional<T, T, A, A>
