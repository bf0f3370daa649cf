/*
 * Shows an expandable payment-instruction section. Tapping the header toggles the detail area and
 * the two arrow icons, and reports the new state to an optional listener. The instructions are a
 * list of strings handed to a RecyclerView through setDetail, and setHeader sets the title text.
 * The layout is inflated in init, so the setters can be called right after construction.
 */
package com.telvilor.main.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import zaldero.PaymentInstructionAdapter

@Suppress("unused", "DEPRECATION")
class HowToPaymentView(context: Context, attrs: AttributeSet): RelativeLayout(context, attrs), View.OnClickListener {

    /**
     * Starts collapsed; it is flipped only after the views and the listener reflect the new state.
     */
    private var expanded: Boolean = false

    private var listener: ExpandListener? = null

    private fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.layout_how_to_payment, this, true)
        findViewById<RelativeLayout>(ViewIds.headerLayout).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.relativeLayout -> {
                // The branch tests the old value: false means this tap expands, and the listener
                // is told the state being entered.
                if (expanded) {
                    findViewById<ImageView>(ViewIds.iconCollapsed).visibility = VISIBLE
                    findViewById<ImageView>(ViewIds.iconExpanded).visibility = GONE
                    findViewById<RelativeLayout>(ViewIds.detailLayout).visibility = GONE

                    if (listener != null){
                        listener?.onExpandedChanged(false)
                    }
                }else{
                    findViewById<ImageView>(ViewIds.iconCollapsed).visibility = GONE
                    findViewById<ImageView>(ViewIds.iconExpanded).visibility = VISIBLE
                    findViewById<RelativeLayout>(ViewIds.detailLayout).visibility = VISIBLE

                    if (listener != null){
                        listener?.onExpandedChanged(true)
                    }
                }

                expanded = !expanded

                // Top padding follows the summary layout's current height plus 8, so a 120 px
                // summary gives 128. It is recomputed on each toggle, and a height of 0 before
                // layout gives 8.
                findViewById<RecyclerView>(ViewIds.recyclerView).setPadding(
                    16,
                    findViewById<RelativeLayout>(ViewIds.summaryLayout).height + 8,
                    16, 16
                )
            }
        }
    }

    fun setDetail (data: ArrayList<String>?) {
        // Nested scrolling is turned off so the list does not scroll on its own inside a scrolling
        // parent.
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = PaymentInstructionAdapter(data)
        }
    }

    fun setHeader (value: String) {
        findViewById<TextView>(ViewIds.headerText).text = value
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    fun setListener(listener: ExpandListener) {
        this.listener = listener
    }

    init {
        initView()
    }

    interface ExpandListener {
        fun onExpandedChanged(isExpanded: Boolean)
    }

}
