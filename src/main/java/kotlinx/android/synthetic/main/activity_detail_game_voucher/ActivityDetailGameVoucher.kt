// The views of layout activity_detail_game_voucher under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_detail_game_voucher

import android.app.Activity
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.telvilor.main.R
import com.telvilor.main.ui.customview.FullLayoutError

val Activity.appBarLayout: AppBarLayout get() = findViewById(R.id.appBarLayout)
val Activity.contentLayout: LinearLayout get() = findViewById(R.id.contentLayout)
val Activity.errorView: FullLayoutError get() = findViewById(R.id.errorView)
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
