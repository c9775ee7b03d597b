package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.ColorStateList

import app.checkbox.TintAnimationCallback
import app.drawable.AnimatedTintDrawable
import app.progress.IndeterminateAnimator
import app.storage.StorageHelper

// One listener type shared by several owners; [kind] selects what is done to [target].
class MultiAnimatorListener(@JvmField val kind: Int, @JvmField val target: Any) : AnimatorListenerAdapter() {
    // Set by a cancel, so that the end which follows it does not start another cycle.
    private var cancelled = false

    /**
     * Every branch casts target unchecked, so kind must match the type passed in or the callback
     * throws ClassCastException.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                (target as AnimationOwner).end()
                // Detaching here lets the same animator be reused without calling end() again on
                // its next finish.
                animation.removeListener(this)
            }
            1 -> {
                val drawable = target as AnimatedTintDrawable
                // Iterates a copy so callbacks may add or remove themselves from drawable.callbacks
                // while being notified.
                val list: List<TintAnimationCallback> = ArrayList(drawable.callbacks)
                val size = list.size
                for (i in 0 until size) {
                    val callback = list[i]
                    val tint: ColorStateList? = callback.owner.tintList
                    // A null tint leaves the drawable's current tint unchanged rather than
                    // clearing it.
                    if (tint != null) {
                        drawable.setTintList(tint)
                    }
                }
            }
            2 -> {
                val helper = target as StorageHelper
                helper.animating = false
                helper.listener().onAnimationFinished()
            }
            // Ending restarts the animator, so this loop only stops if the listener is removed or
            // the animator is cancelled.
            3 -> {
                if (cancelled) return
                // Prepare the next cycle and run the animator again
                val progress = target as IndeterminateAnimator
                progress.resetCycle()
                progress.animator.start()
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            1 -> {
                val drawable = target as AnimatedTintDrawable
                // Copied for the same reason as at end: onStart callbacks may change the list.
                val iterator = ArrayList(drawable.callbacks).iterator()
                while (iterator.hasNext()) {
                    val callback = iterator.next()
                    callback.onStart(drawable)
                }
            }
            // Cancel and end both clear this flag, so it stays true only while the animation runs.
            2 -> (target as StorageHelper).animating = true
            3 -> cancelled = false
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            2 -> (target as StorageHelper).animating = false
            3 -> cancelled = true
            else -> super.onAnimationCancel(animation)
        }
    }
}
