package voucher2

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coupon.CouponAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telvilor.main.loyalty.card.model.TorsaVel
import voucher.Voucher

/**
 * Bottom sheet listing the vouchers of one card, in the same voucher rows as its coupons.
 */
class VoucherListDialog(
    activity: Activity,
    private val vouchers: ArrayList<Voucher>,
    private val card: TorsaVel
) : BottomSheetDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = CouponAdapter()
        adapter.setCoupons(vouchers)
        setContentView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        })
    }
}
