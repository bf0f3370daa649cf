/*
 * An error banner showing a message with a refresh icon and a retry button. Pressing retry hides
 * the banner and then runs the listener given to setOnRefreshListener, which does nothing until
 * one is set.
 */
package com.cyvidex.ezcustomview.simpleerrorview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvidex.ezcustomview.R
import databinding.SimpleErrorViewBinding
import textutil.IconHelper

class SimpleErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : RelativeLayout(context, attrs) {

    private val binding = SimpleErrorViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var onRefresh: () -> Unit = { }

    init {
        setupClickListener();
    }

    private fun setupClickListener() {
        binding.retryButton.setOnClickListener {
            // Hidden before the callback runs, so the callback can show the view again.
            this.visibility = View.GONE
            onRefresh()
        }
    }

    fun setOnRefreshListener(listener: () -> Unit) {
        this.onRefresh = listener
    }

    fun setText(text: String?) {
        // Appends the placeholder token so IconHelper can swap that token for the refresh
        // drawable, drawn square at refresh_icon_size on both sides.
        findViewById<TextView>(R.id.simple_error_text).setText(text + REFRESH_ICON)
        IconHelper.replaceWithIcon(
            findViewById<TextView>(R.id.simple_error_text),
            REFRESH_ICON,
            R.drawable.ic_refresh,
            resources.getDimensionPixelOffset(R.dimen.refresh_icon_size),
            resources.getDimensionPixelOffset(R.dimen.refresh_icon_size)
        )
    }

    companion object {
        private const val REFRESH_ICON = "[refresh_icon]"
    }

}
