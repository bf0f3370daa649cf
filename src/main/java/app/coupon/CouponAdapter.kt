/*
 * Lists vouchers as RecyclerView rows, each showing the merchant logo, name, expiry text and a
 * redeemed overlay. The adapter holds the coupon list and one click listener, and hands both to
 * each view holder in onBindViewHolder. Call setCoupons to redraw every row. Call
 * setOnCouponClickListener before rows are bound, because each row keeps the listener it was bound
 * with.
 */
package app.coupon

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.row_coupons.view.*
import voucher.Voucher

class CouponAdapter : RecyclerView.Adapter<CouponAdapter.CouponViewHolder>() {

    private var listener : OnCouponClickListener? = null
    /**
     * A null list counts as empty: getItemCount returns 0 and no row is bound.
     */
    private var coupons : ArrayList<Voucher>? = null

    interface OnCouponClickListener {
        fun onCouponClick(coupon : Voucher?)
    }

    /**
     * Returns null when no list is set. An index outside the list throws instead of returning
     * null.
     */
    fun getCoupon(position : Int): Voucher? = coupons?.get(position)

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        holder.bind(getCoupon(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder =
        CouponViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_coupons, null))

    /**
     * Keeps the caller's list object itself, so later changes to it show only after another notify
     * call.
     */
    fun setCoupons(coupons: ArrayList<Voucher>?) {
        this.coupons = coupons
        notifyDataSetChanged()
    }

    fun setOnCouponClickListener(listener: OnCouponClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return coupons?.size ?: 0
    }

    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(coupon: Voucher?, listener: OnCouponClickListener?) {
            with(itemView) {
                val merchantLogoUrl = coupon?.merchantLogoUrl

                // An empty or null URL is passed to Picasso as a null Uri instead of being parsed,
                // so the placeholder drawable is shown.
                val resultUri = if (TextUtils.isEmpty(merchantLogoUrl)) null else Uri.parse(merchantLogoUrl!!)
                Picasso.get()
                    .load(resultUri)
                    .placeholder(R.drawable.loadingezee)
                    .error(R.drawable.loadingezee)
                    .fit()
                    .noFade()
                    .into(imageViewCouponIcon)

                textViewCouponName.text = coupon?.vcName
                textViewDateExpired.text = "Exp: ${coupon?.getExpiredDatetime()}"
                // Only an explicit true shows the overlay; false, null or a null coupon hides it.
                viewTrans.visibility = if (coupon?.isRedeemed == true) {View.VISIBLE} else {View.GONE}
                // The lambda captures this row's coupon and listener at bind time, so a click
                // reports the voucher shown.
                setOnClickListener {listener?.onCouponClick(coupon)}
            }
        }
    }
}
