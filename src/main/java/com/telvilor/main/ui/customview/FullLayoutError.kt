/*
 * Shows a full-area error panel with a looping Lottie animation, a message and a retry button
 * whose visibility can be set. The panel can be placed from XML or at runtime through the
 * companion show. show walks up from a given view to a suitable container, builds an instance with
 * the message, the retry lambda and mustRemoved set, and adds it there. The panel starts GONE, so
 * showError must be called to make it visible. A retry tap calls the listener, then the retry
 * lambda, then hide, which also detaches the panel when mustRemoved is true.
 */
package com.telvilor.main.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.di3.EzNumberPickerStyleable
import app.di3.ViewIds
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.telvilor.main.R
import com.telvilor.main.model.ErrorMessage

@Suppress("unused", "DEPRECATION")
class FullLayoutError @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {

    var errorMessage: ErrorMessage? = null

    /**
     * Assigned only by show; instances inflated from XML keep this no-op.
     */
    private var retry: () -> Unit = {}

    /**
     * When true, hide also removes the view from its parent; show always sets it.
     */
    var mustRemoved: Boolean = false

    /**
     * Java callers see getmListener/setmListener instead of the default accessor names.
     */
    @get:JvmName("getmListener")
    @set:JvmName("setmListener")
    var listener: RetryListener? = null

    init {
        inflateLayout(context, attrs)
    }

    private fun inflateLayout (context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.layout_full__layout_error, this, true)
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Starts GONE so that a freshly added panel stays hidden until showError.
        this.visibility = GONE
        findViewById<LottieAnimationView>(ViewIds.lottieView).repeatCount = LottieDrawable.INFINITE
        findViewById<Button>(ViewIds.retryButton).setOnClickListener(this)

        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(attrs, EzNumberPickerStyleable.FullLayoutError, 0, 0)

            // Attribute index 0 decides whether the retry button shows, defaulting to visible.
            setRetryVisibility(
                if(typedArray.getBoolean(0, true)) VISIBLE else GONE
            )
            typedArray.recycle()
        }

    }

    private fun setRetryVisibility(visibility: Int): FullLayoutError {
        findViewById<Button>(ViewIds.retryButton).visibility = visibility
        return this
    }

    fun hide() {
        this.visibility = GONE

        if (mustRemoved && this.parent != null){
            (this.parent as ViewGroup).removeView(this)
        }
    }

    fun showError() {
        // Does nothing while errorMessage is null, which leaves the panel hidden. A connection
        // error takes precedence over empty/not-found; if neither matches, the animation from the
        // layout is kept.
        errorMessage?.apply {
            findViewById<TextView>(ViewIds.messageText).text = this.toString()

            if (this.isConnectionError()){
                findViewById<LottieAnimationView>(ViewIds.lottieView).setAnimation("floating_cloud.json")
            }else if (this.isEmptyOrNotFound()) {
                findViewById<LottieAnimationView>(ViewIds.lottieView).setAnimation("empty_box.json")
            }

            findViewById<LottieAnimationView>(ViewIds.lottieView).playAnimation()
            this@FullLayoutError.visibility = VISIBLE
        }
    }

    override fun onClick(view: View) {
        // The listener runs before the retry lambda, and hide comes last, so a panel created by
        // show is detached only after both callbacks.
        if(view.id == R.id.button_retry){
            listener?.onRetry()
            retry.invoke()
            hide()
        }
    }

    companion object {
        /**
         * Climbs the parent chain, starting with the view itself. It stops at the first
         * CoordinatorLayout, RelativeLayout or LinearLayout, and returns the activity's content
         * FrameLayout directly. Any other FrameLayout is remembered as a fallback, and the last
         * one seen wins. For example, a button inside a ScrollView inside the content frame
         * remembers the ScrollView but returns the content frame.
         */
        private fun findContainer(view: View): ViewGroup? {
            var containerView: View? = view
            var scrollableContainer: ViewGroup? = null

            while (true) {
                if (containerView is CoordinatorLayout ||
                    containerView is RelativeLayout ||
                    containerView is LinearLayout) {
                    break
                } else if (containerView is FrameLayout) {
                    if (containerView.id == android.R.id.content) {
                        return containerView
                    } else {
                        scrollableContainer = containerView
                    }
                }

                containerView = containerView?.parent as? View

                if (containerView == null) break
            }

            // After the loop, containerView is either a matched layout or null. When it is null,
            // the remembered FrameLayout is used, and that may also be null.
            return containerView as? ViewGroup ?: scrollableContainer
        }

        /**
         * Throws IllegalArgumentException when no container is found. The returned panel is still
         * hidden until showError is called on it.
         */
        fun show(view: View, errorMessage: ErrorMessage?, retry: () -> Unit): FullLayoutError {
            val viewParent = findContainer(view)

            viewParent?.let { container ->
                val fullLayoutError = FullLayoutError(view.context, null).apply {
                    this.errorMessage = errorMessage
                    this.retry = retry
                    this.mustRemoved = true
                }

                // Index 0 makes the panel the first child in a LinearLayout's order. Other
                // containers append it, so it draws above earlier children.
                if (container is LinearLayout) {
                    container.addView(fullLayoutError, 0)
                } else {
                    container.addView(fullLayoutError)
                }

                return fullLayoutError
            } ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
        }
    }

    interface RetryListener {
        fun onRetry()
    }

}
