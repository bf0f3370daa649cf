package ezeepasar.home.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telvilor.main.ezeepasar.home.activity.AboutUsActivity
import com.telvilor.main.ezeepasar.home.activity.AgenActivity
import com.telvilor.main.ezeepasar.home.activity.HowToShopActivity
import com.telvilor.main.ezeepasar.history.view.activity.HistoryOrderActivity
import com.telvilor.main.ezeepasar.promo.view.activity.PromoBannersActivity

/**
 * The market toolbar's menu sheet: the market's information pages (about us, agents, how to
 * shop). A tap opens the page and closes the sheet.
 */
class HomeBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        val pages = listOf(
            "Tentang Kami" to AboutUsActivity::class.java,
            "Agen" to AgenActivity::class.java,
            "Cara Belanja" to HowToShopActivity::class.java,
            // The sheet's history entry (text_view_history of bottom_sheet_menu_bar): the user's orders.
            "Riwayat Pesanan" to HistoryOrderActivity::class.java,
            // The sheet's promo entry (text_view_promo): the market's promo banners.
            "Promo" to PromoBannersActivity::class.java
        )
        for ((title, page) in pages) {
            val item = TextView(context)
            item.text = title
            item.setPadding(padding, padding, padding, padding)
            item.setOnClickListener {
                startActivity(Intent(context, page))
                dismiss()
            }
            list.addView(item)
        }
        return list
    }
}
