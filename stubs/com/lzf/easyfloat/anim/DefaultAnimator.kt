// Stand-in for EasyFloat's DefaultAnimator (com.lzf.easyfloat.anim): not the library. It fades a
// floating view in when shown and out when dismissed.
package com.lzf.easyfloat.anim

import android.view.View

open class DefaultAnimator {
    open fun enter(view: View) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(DURATION).start()
    }

    open fun exit(view: View, end: () -> Unit) {
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(end).start()
    }

    private companion object {
        const val DURATION = 200L
    }
}
