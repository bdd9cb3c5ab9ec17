// Stand-in for EasyFloat (com.lzf.easyfloat): not the library, a small replacement with the members
// the app calls. show() inflates the layout into a view added through WindowManager as an overlay,
// placed by gravity and offsets; it can be dragged (each move and the release reach the drag
// callback) and settles at the nearer side edge. One view per tag; dismiss(tag) removes it.
package com.lzf.easyfloat

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.lzf.easyfloat.anim.DefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.FloatCallbacks
import kotlin.math.abs

object EasyFloat {
    private const val DEFAULT_TAG = "default"
    private val shown = mutableMapOf<String, FloatWindow>()

    fun with(context: Context) = Builder(context)

    /** Removes the floating view shown under [tag]; with [force] at once, else after its exit animation. */
    fun dismiss(tag: String? = null, force: Boolean = false) {
        shown.remove(tag ?: DEFAULT_TAG)?.remove(animated = !force)
    }

    class Builder internal constructor(internal val context: Context) {
        internal var layoutId = 0
        internal var invokeView: ((View) -> Unit)? = null
        internal var showPattern: ShowPattern? = null
        internal var sidePattern: SidePattern? = null
        internal var immersionStatusBar = false
        internal var tag = DEFAULT_TAG
        internal var dragEnable = true
        internal var gravity = Gravity.TOP or Gravity.START
        internal var offsetX = 0
        internal var offsetY = 0
        internal var animator: DefaultAnimator? = null
        internal val callbacks = FloatCallbacks()

        /** [invokeView] gets the inflated layout, to find its views and set their listeners. */
        fun setLayout(layoutId: Int, invokeView: (View) -> Unit) = apply {
            this.layoutId = layoutId
            this.invokeView = invokeView
        }

        fun setShowPattern(showPattern: ShowPattern) = apply { this.showPattern = showPattern }

        fun setSidePattern(sidePattern: SidePattern) = apply { this.sidePattern = sidePattern }

        /** True lets the view be placed over the status bar. */
        fun setImmersionStatusBar(immersion: Boolean) = apply { immersionStatusBar = immersion }

        fun setTag(tag: String) = apply { this.tag = tag }

        fun setDragEnable(dragEnable: Boolean) = apply { this.dragEnable = dragEnable }

        fun setGravity(gravity: Int, offsetX: Int = 0, offsetY: Int = 0) = apply {
            this.gravity = gravity
            this.offsetX = offsetX
            this.offsetY = offsetY
        }

        fun setAnimator(animator: DefaultAnimator?) = apply { this.animator = animator }

        fun registerCallback(register: FloatCallbacks.() -> Unit) = apply { callbacks.register() }

        /** Shows the view, unless one is already shown under the same tag. */
        fun show() {
            if (shown.containsKey(tag)) return
            shown[tag] = FloatWindow(this).also { it.add() }
        }
    }

    private class FloatWindow(private val config: Builder) : FrameLayout(config.context) {
        private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var downX = 0f
        private var downY = 0f
        private var lastX = 0f
        private var lastY = 0f
        private var dragging = false
        private var removed = false

        @Suppress("DEPRECATION")
        private val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or if (config.immersionStatusBar)
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS else 0,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.TOP or Gravity.START }

        /** BACKGROUND pattern: hidden while one of the app's screens is started. */
        private val appVisibility = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) visibility = View.GONE
            if (event == Lifecycle.Event.ON_STOP) visibility = View.VISIBLE
        }

        fun add() {
            val content = LayoutInflater.from(context).inflate(config.layoutId, this, false)
            addView(content)
            config.invokeView?.invoke(content)
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            val screen = context.resources.displayMetrics
            val place = Rect()
            Gravity.apply(
                config.gravity, measuredWidth, measuredHeight, Rect(0, 0, screen.widthPixels, screen.heightPixels),
                config.offsetX, config.offsetY, place, View.LAYOUT_DIRECTION_LTR
            )
            params.x = place.left
            params.y = place.top
            // Unlike the library, which checks the overlay permission before showing a
            // system-level float and asks for it when missing, this stub adds the window at once;
            // without that permission, WindowManager.addView throws.
            windowManager.addView(this, params)
            config.animator?.enter(this)
            if (config.showPattern == ShowPattern.BACKGROUND) {
                ProcessLifecycleOwner.get().lifecycle.addObserver(appVisibility)
            }
        }

        fun remove(animated: Boolean) {
            removed = true
            ProcessLifecycleOwner.get().lifecycle.removeObserver(appVisibility)
            val detach = { windowManager.removeView(this) }
            val animator = config.animator
            if (animated && animator != null) animator.exit(this, detach) else detach()
        }

        /** A move past the touch slop becomes a drag, taken from the content's click handling. */
        override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
            if (!config.dragEnable) return false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    lastX = downX
                    lastY = downY
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> dragging = dragging ||
                    abs(event.rawX - downX) > touchSlop || abs(event.rawY - downY) > touchSlop
            }
            return dragging
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (!config.dragEnable) return super.onTouchEvent(event)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    params.x += (event.rawX - lastX).toInt()
                    params.y += (event.rawY - lastY).toInt()
                    lastX = event.rawX
                    lastY = event.rawY
                    if (!removed) windowManager.updateViewLayout(this, params)
                    config.callbacks.onDrag?.invoke(this, event)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    config.callbacks.onDrag?.invoke(this, event)
                    dragging = false
                    if (config.sidePattern == SidePattern.RESULT_HORIZONTAL && !removed) {
                        val screenWidth = context.resources.displayMetrics.widthPixels
                        params.x = if (params.x + width / 2 < screenWidth / 2) 0 else screenWidth - width
                        windowManager.updateViewLayout(this, params)
                    }
                }
            }
            return true
        }
    }
}
