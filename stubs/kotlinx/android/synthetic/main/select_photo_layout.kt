// Stand-in for the Kotlin Android Extensions accessors of layout select_photo_layout (the plug-in
// no longer exists; see ViewLookup.kt): one property per view the app reads, looked up by id.
package kotlinx.android.synthetic.main.select_photo_layout

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import br.com.aldevo.taxista.R
import kotlinx.android.synthetic.main.lookedUp

val View.camera: AppCompatButton get() = lookedUp(findViewById(R.id.camera))
val View.errorMessageView: TextView get() = lookedUp(findViewById(R.id.errorMessageView))
val View.errorView: LinearLayout get() = lookedUp(findViewById(R.id.errorView))
val View.galeria: AppCompatButton get() = lookedUp(findViewById(R.id.galeria))
val View.imageView: ImageView get() = lookedUp(findViewById(R.id.imageView))
val View.rotate: ImageButton get() = lookedUp(findViewById(R.id.rotate))
val View.titulo: TextView get() = lookedUp(findViewById(R.id.titulo))
