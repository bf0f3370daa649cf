/*
 * Feeds an ExpandableListView with payment instructions. Each HowToPay is a group titled by
 * mpayinstName, and its paymentInstruction entries are the numbered children. setGroups replaces
 * the data and redraws. While groups is null every count is 0, so the list has no positions to
 * request.
 */
package app.ui.adapter2

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.telvilor.main.R
import payment.bank.HowToPay

class TopupInstructionAdapter(private val context: Context) : BaseExpandableListAdapter() {
    private var groups: ArrayList<HowToPay>? = null

    // Group
    override fun getGroup(groupPosition: Int): HowToPay? {
        return if (groups == null) null else groups!![groupPosition]
    }

    fun setGroups(groups: ArrayList<HowToPay>?) {
        this.groups = groups
        notifyDataSetChanged()
    }

    // Child
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return if (groups == null) null else groups!![groupPosition].paymentInstruction[childPosition]
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        // toString turns the child entry into the string that is rendered as HTML below.
        val child = getChild(groupPosition, childPosition).toString()
        var convertView = convertView

        val txtListChild: TextView
        val txtTitleChild: TextView

        // A recycled row is reused as it is, and the layout is inflated only when none is given.
        // The two text views are looked up on every call.
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.row_child_topup, null)
        }
        txtListChild = convertView!!.findViewById<View>(R.id.text_view_instrunction_topup) as TextView
        txtTitleChild = convertView.findViewById<View>(R.id.text_view_number_instruction) as TextView

        // Html.fromHtml parses markup in the instruction text, so tags appear as formatting rather
        // than as literal text.
        txtListChild.text = Html.fromHtml(child)
        // Numbers children from 1: childPosition 2 shows "3.".
        txtTitleChild.text = (childPosition + 1).toString() + "."

        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return if (groups == null) 0 else groups!![groupPosition].paymentInstruction.size
    }

    override fun getGroupCount(): Int {
        return if (groups == null) 0 else groups!!.size
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val group = getGroup(groupPosition)
        var convertView = convertView
        val txtListNama: TextView?

        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.row_group_topup, null)
        }

        txtListNama = convertView!!.findViewById<View>(R.id.text_view_how_to_topup_name) as TextView
        // A null group clears the title so that a recycled row does not keep an old name.
        if (group == null) {
            txtListNama.text = null
        } else {
            txtListNama.text = group!!.mpayinstName
        }

        return convertView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Every group and child reports id 0 and hasStableIds is false, so the list cannot tell items
     * apart by id.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0
    }
}
