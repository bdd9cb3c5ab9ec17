/*
 * Creates a fresh SequenceKIndexInstance on each index call; stateless object.
 */
package arrow.optics.instances.sequence.index

import arrow.optics.instances.SequenceKIndexInstance

object Sequence {
    inline fun <A> index(): SequenceKIndexInstance<A> = object : SequenceKIndexInstance<A> {}
}
