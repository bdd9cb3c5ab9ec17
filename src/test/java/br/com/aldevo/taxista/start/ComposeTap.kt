/*
 * Drives Compose screens under Robolectric through the semantics tree instead of touch events.
 * Every entry point goes through innermost, which searches only the first Compose root in the
 * activity's own window. It then invokes the matching node's semantics action directly and idles
 * the main looper, so recomposition and posted work finish before the test reads the screen.
 */
package br.com.aldevo.taxista.start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf

/** Taps, on a Compose screen, the innermost clickable node that holds [text]; types into the field labelled [label]. */
object ComposeTap {

    fun tap(activity: Activity, text: String) {
        val node = innermost(activity, text, SemanticsActions.OnClick) ?: throw AssertionError("nothing to tap with \"$text\"")
        // The action runs synchronously. The idle after it lets the state change recompose before
        // anything is read back.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the clickable overlay that lies over the read-only field labelled [label] (a picker's field). */
    fun tapOver(activity: Activity, label: String) {
        val field = innermost(activity, label, SemanticsActions.SetText) ?: throw AssertionError("no field labelled \"$label\"")
        val siblings = field.parent!!.children
        // The overlay is the first clickable sibling after the field in the parent's child order.
        // first throws NoSuchElementException if there is none.
        val overlay = siblings.drop(siblings.indexOfFirst { it.id == field.id } + 1)
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        overlay.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(activity: Activity, label: String, text: String) {
        val node = innermost(activity, label, SemanticsActions.SetText) ?: throw AssertionError("no field labelled \"$label\"")
        // SetText replaces the field's whole content with text rather than appending to it.
        node.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The innermost node with [action] that holds [text] in itself or below. */
    private fun innermost(activity: Activity, text: String, action: SemanticsPropertyKey<*>): SemanticsNode? {
        // The match is exact, on the node itself or any descendant, so "OK" does not match "OK!".
        fun has(n: SemanticsNode): Boolean =
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || n.children.any { has(it) }
        // Children are searched before the node itself, so the deepest match wins. For example, a
        // clickable Button holding "OK" inside a clickable Card is returned instead of the Card.
        fun find(n: SemanticsNode): SemanticsNode? = n.children.firstNotNullOfOrNull { find(it) }
            ?: n.takeIf { action in it.config && has(it) }
        fun root(v: View): RootForTest? = v as? RootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        // The !! throws when the activity's window holds no Compose root.
        return find(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
    }
}
