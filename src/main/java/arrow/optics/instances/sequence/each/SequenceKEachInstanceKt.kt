/*
 * Gets a SequenceK traversal from the Sequence instance, cast to SequenceK types.
 */
package arrow.optics.instances.sequence.each

import arrow.data.SequenceK
import arrow.optics.PTraversal

@Suppress("UNCHECKED_CAST")
fun <A> each(): PTraversal<SequenceK<A>, SequenceK<A>, A, A> =
        Sequence.each<A>().each() as PTraversal<SequenceK<A>, SequenceK<A>, A, A>
