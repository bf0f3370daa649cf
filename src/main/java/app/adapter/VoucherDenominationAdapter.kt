/*
 * Shows Denomination entries as rows with a name, a formatted amount and a formatted point value.
 * Every row shares one image whose URL is kept on the adapter, and a tapped row goes to a
 * VoucherDenominationClickListener. setListener is the only method here that calls
 * notifyDataSetChanged, so setItems and setImageUrl called before it are picked up on that redraw.
 * Each holder is an inner class that reads the URL through getImageUrl at bind time.
 */
package app.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.squareup.picasso.Picasso
import game.Denomination
import java.util.ArrayList

class VoucherDenominationAdapter : RecyclerView.Adapter<VoucherDenominationAdapter.VoucherDenominationViewHolder>() {

    private var items: ArrayList<Denomination>? = null
    private var listener: VoucherDenominationClickListener? = null
    /**
     * One URL serves every row, not one per denomination. A null or empty URL skips the image load
     * in bind.
     */
    private var imageUrl: String? = null

    fun setItems(item: ArrayList<Denomination>?) {
        this.items = item
    }

    fun getItem(position: Int): Denomination? {
        return if (items == null) {
            null
        } else {
            items!![position]
        }
    }

    fun setImageUrl(url: String?) {
        this.imageUrl = url
    }

    fun getImageUrl(): String? {
        return this.imageUrl
    }

    fun setListener(listener: VoucherDenominationClickListener?) {
        this@VoucherDenominationAdapter.listener = listener
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (items == null) {
            0
        } else {
            items!!.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherDenominationViewHolder =
            VoucherDenominationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_game_voucher_denomination, null))

    override fun onBindViewHolder(holder: VoucherDenominationViewHolder, position: Int) =
            holder.bind(getItem(position), listener)

    /**
     * ViewHolder

     */

    inner class VoucherDenominationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Denomination?, listener: VoucherDenominationClickListener?) {
            // When there is no URL, the ImageView is never passed to Picasso.
            if (!getImageUrl().isNullOrEmpty()) {
                val url = getImageUrl()
                val imageUri: Uri? = if (TextUtils.isEmpty(url)) {
                    null
                } else {
                    Uri.parse(url)
                }

                Picasso.get()
                        .load(imageUri)
                        .fit()
                        .centerCrop()
                        .error(R.drawable.placeholder_dranoto_promo)
                        .placeholder(R.drawable.placeholder_dranoto_promo)
                        .into(itemView.findViewById<ImageView>(ViewIds.ivVoucherImage))
            }

            itemView.findViewById<TextView>(ViewIds.tvName).text = item?.getDenomName()
            itemView.findViewById<TextView>(ViewIds.tvAmount).text = item?.getFormattedAmount()
            itemView.findViewById<TextView>(ViewIds.tvPoints).text = item?.getFormattedEzeePoint()

            // A zero amount hides the amount text, and any other value shows it. A null item gives
            // a null getAmount result, which is not 0L, so the amount stays shown. For example,
            // amount 0 with 500 points shows only the points and their label.
            if (item?.getAmount() == 0L) {
                itemView.findViewById<TextView>(ViewIds.tvAmount).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(ViewIds.tvAmount).text = item?.getFormattedAmount()
                itemView.findViewById<TextView>(ViewIds.tvAmount).visibility = View.VISIBLE
            }

            // The points label follows the points value, so the two are shown or hidden together.
            // For a null item, null compared with 0L is unequal, so both stay visible.
            if (item?.getEzeePoint() != 0L) {
                itemView.findViewById<TextView>(ViewIds.tvPoints).text = item?.getFormattedEzeePoint()
                itemView.findViewById<TextView>(ViewIds.tvPointsLabel).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvPoints).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(ViewIds.tvPointsLabel).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.tvPoints).visibility = View.GONE
            }

            // The row view takes the tap and sends the bound Denomination, which may be null, to
            // onItemClick.
            itemView.setOnClickListener { dispatchClick(listener, item, it) }
        }

        private fun dispatchClick(listener: VoucherDenominationClickListener?, item: Denomination?, view: View) =
                listener?.onItemClick(item)
    }

    interface VoucherDenominationClickListener {
        fun onItemClick(item: Denomination?)
    }
}
