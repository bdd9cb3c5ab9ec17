/*
 * Builds an Option traversal by asking a freshly created OptionEachInstance for its each optic and
 * casting the result.
 */
package arrow.optics.instances.option.each

import arrow.core.Option
import arrow.optics.PTraversal
import arrow.optics.instances.OptionEachInstance

@Suppress("UNCHECKED_CAST")
fun <A> each(): PTraversal<Option<A>, Option<A>, A, A> =
        Option.each<A>().each() as PTraversal<Option<A>, Option<A>, A, A>

inline fun <A> Option.Companion.each(): OptionEachInstance<A> =
        object : OptionEachInstance<A> {}
