// The views of layout activity_search under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.telvilor.main.R

val Activity.editTextSearch: EditText get() = findViewById(R.id.editTextSearch)
val Activity.tabLayoutSearch: TabLayout get() = findViewById(R.id.tabLayoutSearch)
val Activity.viewPagerSearch: ViewPager get() = findViewById(R.id.viewPagerSearch)
