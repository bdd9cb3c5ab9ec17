/*
 * Creates a new SequenceKEachInstance object on every each call.
 */
package arrow.optics.instances.sequence.each

import arrow.optics.instances.SequenceKEachInstance

object Sequence {
    inline fun <A> each(): SequenceKEachInstance<A> = object : SequenceKEachInstance<A> {}
}
