package voucher2

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coupon.CouponAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.loyalty.voucher.activities.DetailVouchersActivity
import voucher.Voucher

/**
 * Bottom sheet listing the vouchers of one card, in the same voucher rows as its coupons; tapping
 * a voucher opens its detail screen.
 */
class VoucherListDialog(
    private val activity: Activity,
    private val vouchers: ArrayList<Voucher>,
    private val card: TorsaVel
) : BottomSheetDialog(activity), CouponAdapter.OnCouponClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = CouponAdapter()
        adapter.setCoupons(vouchers)
        adapter.setOnCouponClickListener(this)
        setContentView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        })
    }

    override fun onCouponClick(coupon: Voucher?) {
        if (coupon == null) return
        dismiss()
        // The detail screen takes the same voucher record as voucher3.Voucher (the same JSON fields).
        val voucher = Gson().let { it.fromJson(it.toJsonTree(coupon), voucher3.Voucher::class.java) }
        activity.startActivity(DetailVouchersActivity.createIntent(activity, card, voucher))
    }
}
