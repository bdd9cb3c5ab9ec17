// Stand-in for the view accessors that the Kotlin Android Extensions plug-in generated
// (kotlinx.android.synthetic.main.<layout>): the plug-in no longer exists. Each file beside this one
// declares, for one layout, the accessors the app reads: a property per view id that looks the view
// up by findViewById.
package kotlinx.android.synthetic.main

import android.view.View

/**
 * The view as the plug-in's accessors gave it: typed as the accessor says, and null, not an error,
 * when the view is missing (the fragment has no view yet, or the layout lacks the id).
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> lookedUp(view: View?): T = view as T
