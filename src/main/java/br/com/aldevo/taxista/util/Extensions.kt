package br.com.aldevo.taxista.util

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.google.gson.JsonParseException

import org.json.JSONException
import org.json.JSONObject

/**
 * Converts a JSONObject to the respective class passed
 */
fun <T> JSONObject.toClass(clazz: Class<T>): T? {
    // Creates a new Gson on each call. Use the overload to reuse a configured instance.
    return toClass(clazz, Gson())
}

/**
 * Converts a JSONObject to the respective class passed
 *
 * @param gson the Gson instance used for the conversion
 */
fun <T> JSONObject.toClass(clazz: Class<T>, gson: Gson): T? {
    var tmp: T? = null
    // On a parse failure the error is logged and null is returned instead of throwing.
    try {
        tmp = gson.fromJson(this.toString(), clazz)
    } catch (e: JsonParseException) {
        Log.e("JSON failure", "Could not parse json: $e")
        Log.e("JSON failure", "Could not parse json: $this")
    } catch (ex: JSONException) {
        Log.e("JSON failure", "Cant convert string $this to json")
    }

    return tmp
}

/**
 * Returns true if the string contains at least one digit
 */
fun String.isNumeric(): Boolean = this.matches(Regex(".*\\d+.*"))

/**
 * Takes a blocks and executes only if the string is not empty
 *
 * @param function A function that receives the string
 */
fun String.ifNotEmpty(function: (string: String) -> Unit) {
    // A whitespace-only string such as " " still runs the block.
    if (this.isNotEmpty()) {
        function(this)
    }
}

/**
 * Converts a string to JSONObject
 *
 * @return If the conversion could be done, it will returns the JSONObject generated, if not so, then will return null
 */
fun String.toJson(): JSONObject? {
    return try {
        JSONObject(this)
    } catch (ex: JSONException) {
        Log.e("JSON failure", "Cant convert string $this to json")
        null
    }
}

/**
 * Checks if the string is diferent from the "other" string.
 */
infix fun String.different(other: String) = !this.contentEquals(other)


/**
 * Checks if the the fragment is attached to the activity and it isVisible
 */
fun Fragment.isAttachedToActivity(): Boolean {
    // A fragment that is added but hidden returns false.
    return this.isAdded && this.isVisible && this.activity != null
}

fun AppCompatActivity.color(color: Int): Int {
    return ContextCompat.getColor(this, color)
}

fun FragmentActivity.color(color: Int): Int {
    // The color is resolved against the application context, not the activity's theme.
    return ContextCompat.getColor(this.applicationContext, color)
}

fun AppCompatActivity.drawable(drawable: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawable)
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * INVISIBLE and GONE both return false.
 */
fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

fun Drawable.tint(tintColor: Int): Drawable? {

    val newDrawable = DrawableCompat.wrap(this).mutate()
    DrawableCompat.setTint(newDrawable, tintColor)
    DrawableCompat.setTintMode(newDrawable.mutate(), PorterDuff.Mode.SRC_IN)
    return newDrawable
}

fun ProgressBar.tint(tintColor: Int) {
    this.indeterminateDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
}

fun Context.color(color: Int): Int {
    return ContextCompat.getColor(this, color)
}

/**
 * Returns the height of the system navigation bar in dp
 */
fun Context.getNavBarHeightInDp(): Float {
    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    // Pixels are divided by density, e.g. 126px at density 3.0 gives 42dp.
    return resources.getDimensionPixelSize(resourceId) / resources.displayMetrics.density
}

/**
 * Negative values return true.
 */
fun Int.notZero(): Boolean {
    return this != 0
}

fun Int.toBoolean(): Boolean {
    // Only exactly 1 is true. 2 and -1 return false.
    return this == 1
}
