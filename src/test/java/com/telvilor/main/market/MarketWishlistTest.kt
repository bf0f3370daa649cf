package com.telvilor.main.market

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.product.view.activity.ProductDetailActivity
import com.telvilor.main.ezeepasar.profile.view.activity.MylListWishlistActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 5, wishlist: on a product page the user taps the heart; the snackbar's "Lihat" opens the
 * wishlist with the product, which the user then deletes.
 */
@RunWith(RobolectricTestRunner::class)
class MarketWishlistTest : AppTest() {

    @Test
    fun productIsWishedListedAndDeleted() {
        val home = MarketApp.openMarket()
        MarketApp.tap(home, "Gula Pasir 1 kg")
        val detail = MarketApp.next<ProductDetailActivity>(home)
        assertTrue(Screen.waitFor { "Gula Pasir 1 kg" in Screen.texts(detail) })
        Screen.quiet()
        detail.findViewById<ViewGroup>(R.id.wishListView).findViewById<View>(R.id.mainLayout).performClick()
        // "Lihat" is tapped as soon as it shows: other answers arriving move the clock on and the snackbar runs out
        MarketApp.tap(detail, "Lihat")
        val wished = MarketApp.market().shopper(MarketApp.user.id).wishlist
        assertTrue(Screen.waitFor { wished.size == 1 })
        val wishlist = MarketApp.next<MylListWishlistActivity>(detail)
        val list = wishlist.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Screen.texts(wishlist).toString(), Screen.waitFor { list.childCount == 1 && "Gula Pasir 1 kg" in Screen.texts(list) })

        list.getChildAt(0).findViewById<View>(R.id.image_button_delete).performClick()
        MarketApp.tap(wishlist, "Hapus")
        assertTrue(Screen.waitFor { wished.isEmpty() && "Gula Pasir 1 kg" !in Screen.texts(list) })
    }
}
