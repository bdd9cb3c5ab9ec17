// Stand-in for the Kotlin Android Extensions accessors of layout fragment_discount_suggestion (the plug-in
// no longer exists; see ViewLookup.kt): one property per view the app reads, looked up by id.
package kotlinx.android.synthetic.main.fragment_discount_suggestion

import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import br.com.aldevo.taxista.R
import kotlinx.android.synthetic.main.lookedUp

/**
 * These properties keep no view cache: the plug-in stored each view it found for a fragment and
 * reused it, while here every read searches the fragment's view again by id.
 */
val Fragment.accept_ride_suggestion_button: Button get() = lookedUp(view?.findViewById(R.id.accept_ride_suggestion_button))
val Fragment.close_button: ImageButton get() = lookedUp(view?.findViewById(R.id.close_button))
val Fragment.discount_image_view: ImageView get() = lookedUp(view?.findViewById(R.id.discount_image_view))
val Fragment.discount_value_text_view: TextView get() = lookedUp(view?.findViewById(R.id.discount_value_text_view))
val Fragment.distance_arrival_time_text_view: TextView get() = lookedUp(view?.findViewById(R.id.distance_arrival_time_text_view))
val Fragment.distance_layout: LinearLayout get() = lookedUp(view?.findViewById(R.id.distance_layout))
val Fragment.distance_until_passenger_textView: TextView get() = lookedUp(view?.findViewById(R.id.distance_until_passenger_textView))
val Fragment.dont_show_this_kind_of_ride_text_view: TextView get() = lookedUp(view?.findViewById(R.id.dont_show_this_kind_of_ride_text_view))
val Fragment.payment_type_image_view: ImageView get() = lookedUp(view?.findViewById(R.id.payment_type_image_view))
val Fragment.payment_type_text_view: TextView get() = lookedUp(view?.findViewById(R.id.payment_type_text_view))
val Fragment.progress_bar: ProgressBar get() = lookedUp(view?.findViewById(R.id.progress_bar))
val Fragment.refuse_ride_suggestion_button: Button get() = lookedUp(view?.findViewById(R.id.refuse_ride_suggestion_button))
