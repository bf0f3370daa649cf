// The views of layout activity_my_card_detail under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_my_card_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.telvilor.main.R

val Activity.cardImage: ImageView get() = findViewById(R.id.cardImage)
val Activity.cardNumberText: TextView get() = findViewById(R.id.cardNumberText)
val Activity.coordinator: CoordinatorLayout get() = findViewById(R.id.coordinator)
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
