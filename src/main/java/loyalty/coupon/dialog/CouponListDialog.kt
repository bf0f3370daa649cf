/*
 * Builds its list in onCreate from the coupons and card given at construction, and registers
 * itself as the adapter's click listener. A tap then comes back to onCouponClick, which closes the
 * sheet and then starts the detail screen from the owning activity.
 */
package loyalty.coupon.dialog

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coupon.CouponAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.loyalty.coupon.activities.DetailCouponActivity
import coupon.Coupon
import voucher.Voucher

/**
 * Bottom sheet listing the coupons of one card; tapping a coupon opens its detail screen.
 */
class CouponListDialog(
    private val activity: Activity,
    private val coupons: ArrayList<Coupon>,
    private val card: TorsaVel
) : BottomSheetDialog(activity), CouponAdapter.OnCouponClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = CouponAdapter()
        adapter.setCoupons(coupons)
        adapter.setOnCouponClickListener(this)
        // The RecyclerView is built in code with a LinearLayoutManager, which lists vertically by
        // default, so the sheet needs no layout resource.
        setContentView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        })
    }

    override fun onCouponClick(coupon: Voucher?) {
        // A null coupon is ignored and the sheet stays open.
        if (coupon == null) return
        dismiss()
        activity.startActivity(DetailCouponActivity.createIntent(activity, card, coupon))
    }
}
