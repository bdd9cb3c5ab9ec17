/*
 * Supplies a companion factory for the SequenceK each instance and a top-level traversal shortcut
 * built on it.
 */
package arrow.optics.instances.sequencek.each

import arrow.data.SequenceK
import arrow.optics.PTraversal
import arrow.optics.instances.SequenceKEachInstance

/**
 * The object body is empty, so all behavior comes from the interface itself.
 */
fun <A> SequenceK.Companion.each(): SequenceKEachInstance<A> = object : SequenceKEachInstance<A> {}

fun <A> each(): PTraversal<SequenceK<A>, SequenceK<A>, A, A> = SequenceK.each<A>().each()
