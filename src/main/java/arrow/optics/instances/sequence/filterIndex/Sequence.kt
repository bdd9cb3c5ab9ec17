/*
 * Creates a fresh SequenceKFilterIndexInstance on each filterIndex call; holds no state.
 */
package arrow.optics.instances.sequence.filterIndex

import arrow.optics.instances.SequenceKFilterIndexInstance

object Sequence {
    inline fun <A> filterIndex(): SequenceKFilterIndexInstance<A> = object : SequenceKFilterIndexInstance<A> {}
}
