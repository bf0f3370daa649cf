/*
 * Shows the details of one cashback entry in a RecyclerView, one row per detail. setItems swaps in
 * a whole list and refreshes every row. onBindViewHolder looks up the item by position, and the
 * holder sets an icon by detail type. It then writes an HTML line with the formatted value and
 * type name in red, followed by the payment name.
 */
package app.cashback2

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cashback4.CashbackDetail
import app.cashback4.CashbackInfo
import app.di3.ViewIds
import app.util.formatCurrency
import com.telvilor.main.R

class CashbackDetailAdapter : RecyclerView.Adapter<CashbackDetailAdapter.CashbackDetailViewHolder>() {

    /**
     * Holds the caller's list itself rather than a copy; null means there are no rows.
     */
    private var items: ArrayList<CashbackDetail>? = null

    fun getItem(i: Int) = items?.let { it[i] }

    override fun onBindViewHolder(holder: CashbackDetailViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashbackDetailViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_cashback_detail, parent, false)
        return CashbackDetailViewHolder(view)
    }

    /**
     * Accepts null, which clears all rows. This matches the nullable details that
     * CashbackAdapter's click listener passes on.
     */
    fun setItems(items: ArrayList<CashbackDetail>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        var i = 0
        items?.let { i = it.size }
        return i
    }

    class CashbackDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: CashbackDetail?) {
            val v = itemView

            // A type other than the three listed ones leaves the icon as it is.
            when (item?.type) {
                CashbackInfo.typePoints -> {
                    v.findViewById<ImageView>(ViewIds.iconImage)?.let { img ->

                        img.setImageDrawable(itemView.resources
                            .getDrawable(R.drawable.ic_ezeepoints_fill))
                    }
                }
                CashbackInfo.typeCash -> {
                    v.findViewById<ImageView>(ViewIds.iconImage)?.let { img ->

                        img.setImageDrawable(itemView.resources
                            .getDrawable(R.drawable.ic_branelia_fill))
                    }
                }
                CashbackInfo.typeVoucher -> {
                    v.findViewById<ImageView>(ViewIds.iconImage)?.let { img ->

                        img.setImageDrawable(itemView.resources
                            .getDrawable(R.drawable.ic_dranoto_fill))
                    }
                }
            }

            v.findViewById<TextView?>(ViewIds.detailText)?.let {
                // If the item or one of its fields is null, the string template inserts the text
                // null. fromHtml turns the font tag into a colored span.
                it.text = Html.fromHtml(
                    "<font color=\"#EA272B\">${item?.value?.formatCurrency()} ${item?.typeName}</font>" +
                            " didapatkan dari penggunaan ${item?.paymentName}")
            }

        }
    }

}
