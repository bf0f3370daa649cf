// The views of layout activity_wishlist under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_wishlist

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvilor.main.R

val Activity.btn_open_deals: Button get() = findViewById(R.id.btn_open_deals)
val Activity.empty_promo_list: LinearLayout get() = findViewById(R.id.empty_promo_list)
val Activity.ll_container_promo: LinearLayout get() = findViewById(R.id.ll_container_promo)
val Activity.pb_promo_web_home: ProgressBar get() = findViewById(R.id.pb_promo_web_home)
val Activity.rl_promo_list: RelativeLayout get() = findViewById(R.id.rl_promo_list)
val Activity.rv_promo_list: RecyclerView get() = findViewById(R.id.rv_promo_list)
val Activity.sr_promo_list: SwipeRefreshLayout get() = findViewById(R.id.sr_promo_list)
