/*
 * Creates the SequenceK filterIndex instance from the companion and exposes its filter, which
 * takes an Int predicate, as a top-level traversal.
 */
package arrow.optics.instances.sequencek.filterIndex

import arrow.data.SequenceK
import arrow.optics.PTraversal
import arrow.optics.instances.SequenceKFilterIndexInstance

fun <A> SequenceK.Companion.filterIndex(): SequenceKFilterIndexInstance<A> =
        object : SequenceKFilterIndexInstance<A> {}

/**
 * Each call builds a new instance before filtering.
 */
fun <A> filter(p: (Int) -> Boolean): PTraversal<SequenceK<A>, SequenceK<A>, A, A> = SequenceK.filterIndex<A>().filter(p)
