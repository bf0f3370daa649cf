/*
 * Backs an expandable FAQ list in which each question is a group and its answer is that group's
 * single child. Both kinds of row render their text through Html.fromHtml, so markup in questions
 * and answers shows as styled text. A row is inflated with the system LayoutInflater only when the
 * list passes in no view to reuse. Otherwise the given view is filled again.
 */
package com.telvilor.main.branelia.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import app.model.FaqItem
import com.telvilor.main.R

class FaqAdapter(private val context: Context) : BaseExpandableListAdapter() {

    private var groups: ArrayList<FaqItem>? = null

    fun setGroups(groups: ArrayList<FaqItem>?) {
        this.groups = groups
        notifyDataSetChanged()
    }

    /**
     * childPosition is ignored because a group has at most one child, its answer.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return groups?.get(groupPosition)?.faqAnswer
    }

    /**
     * All ids are zero; hasStableIds returns false, so the list does not rely on them.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val answer: String = getChild(groupPosition, childPosition).toString()
        var convertView: View? = convertView
        if (convertView == null) {
            convertView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.row_answer, null)
        }
        val answerText: TextView = convertView!!.findViewById<TextView>(R.id.text_view_answer)
        answerText.text = Html.fromHtml(answer)
        return convertView
    }

    /**
     * A null answer gives zero children, so that question cannot open; any other answer gives
     * exactly one.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return run {
            groups?.get(groupPosition)?.faqAnswer.run {
                if (this == null) 0 else 1
            }
        }
    }

    override fun getGroup(groupPosition: Int): FaqItem? {
        return groups?.get(groupPosition)
    }

    /**
     * When no groups are set, the list is empty.
     */
    override fun getGroupCount(): Int {
        return groups.run {
            if (this == null) 0 else size
        }
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val group = getGroup(groupPosition)
        var convertView: View? = convertView
        if (convertView == null) {
            convertView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.row_faq, null)
        }
        val questionText: TextView = convertView!!.findViewById<TextView>(R.id.text_view_question)
        // Each reused view gets its text rewritten, so no question carries over from an earlier
        // group.
        questionText.text = Html.fromHtml(group?.faqQuestion)
        return convertView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
