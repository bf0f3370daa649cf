/*
 * Shows menu entries, each with an icon and a title taken from an IntentResult. setItems stores
 * the list without refreshing, and setListener then refreshes. Rows therefore appear once both
 * calls have run in that order.
 */
package com.telvilor.main.branelia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.model.IntentResult
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R

class MenuAdapter : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    private var items: ArrayList<IntentResult>? = null
    private var listener: OnMenuClickListener? = null

    fun getItem(position: Int): IntentResult? {
        return if (items == null) null else items!![position]
    }

    /**
     * Has no notifyDataSetChanged, so rows update only on a later refresh such as the one
     * setListener triggers.
     */
    fun setItems(items: ArrayList<IntentResult>?) {
        this.items = items
    }

    fun setListener(listener: OnMenuClickListener?) {
        this.listener = listener
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_branelia_menu, parent, false)
        return MenuViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    interface OnMenuClickListener {
        fun onMenuClick(item: IntentResult?)
    }

    inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: IntentResult?, listener: OnMenuClickListener?) {
            itemView.run {
                // requestCode is used as a drawable resource id and loaded from the application's
                // resources; a null item clears the icon.
                findViewById<ImageView>(ViewIds.menuIcon)?.setImageDrawable(item?.let {
                    EzeelinkApplication.getInstance().resources.getDrawable(it.requestCode)
                })
                // tag supplies the visible title.
                findViewById<TextView>(ViewIds.menuTitleText).text = item?.tag

                // The item, possibly null, goes to the listener on tap.
                setOnClickListener {
                    listener?.onMenuClick(item)
                }
            }
        }

    }

}
