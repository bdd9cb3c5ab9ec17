/*
 * Passes p to a fresh filterIndex instance's filter, casting the result to SequenceK types.
 */
package arrow.optics.instances.sequence.filterIndex

import arrow.data.SequenceK
import arrow.optics.PTraversal

@Suppress("UNCHECKED_CAST")
fun <A> filter(p: (Int) -> Boolean): PTraversal<SequenceK<A>, SequenceK<A>, A, A> =
        Sequence.filterIndex<A>().filter(p) as PTraversal<SequenceK<A>, SequenceK<A>, A, A>
