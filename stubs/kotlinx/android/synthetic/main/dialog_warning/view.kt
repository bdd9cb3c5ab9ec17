// Stand-in for the Kotlin Android Extensions accessors of layout dialog_warning.view (the plug-in
// no longer exists; see ViewLookup.kt): one property per view the app reads, looked up by id.
package kotlinx.android.synthetic.main.dialog_warning.view

import android.view.View
import android.widget.TextView
import br.com.aldevo.taxista.R
import kotlinx.android.synthetic.main.lookedUp

val View.dialog_title_textView: TextView get() = lookedUp(findViewById(R.id.dialog_title_textView))
val View.dialog_content_textView: TextView get() = lookedUp(findViewById(R.id.dialog_content_textView))
