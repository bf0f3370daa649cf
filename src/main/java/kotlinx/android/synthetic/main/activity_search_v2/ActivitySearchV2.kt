// The views of layout activity_search_v2 under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_search_v2

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R

/**
 * Every getter here calls findViewById afresh on each read and keeps nothing. A view is found only
 * once the activity has set content holding that id, and each read repeats the search through the
 * view tree.
 */
val Activity.deleteSearch: ImageView get() = findViewById(R.id.deleteSearch)
val Activity.lastPromoGroup: LinearLayout get() = findViewById(R.id.lastPromoGroup)
val Activity.mImageLocation: ImageView get() = findViewById(R.id.mImageLocation)
val Activity.mRecyclerLastPromo: RecyclerView get() = findViewById(R.id.mRecyclerLastPromo)
val Activity.nestedScroller: NestedScrollView get() = findViewById(R.id.nestedScroller)
val Activity.popularSearchGroup: LinearLayout get() = findViewById(R.id.popularSearchGroup)
/**
 * popular_recycler_view and recent_recycler_view keep the underscore spelling of their ids, unlike
 * the camel-case names around them. Each name matches its id as it is.
 */
val Activity.popular_recycler_view: RecyclerView get() = findViewById(R.id.popular_recycler_view)
val Activity.recentSearchGroup: LinearLayout get() = findViewById(R.id.recentSearchGroup)
val Activity.recent_recycler_view: RecyclerView get() = findViewById(R.id.recent_recycler_view)
val Activity.searchField: EditText get() = findViewById(R.id.searchField)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.tv_lokasi: TextView get() = findViewById(R.id.tv_lokasi)
