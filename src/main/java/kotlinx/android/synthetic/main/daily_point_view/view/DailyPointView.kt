// The views of layout daily_point_view under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.daily_point_view.view

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.telvilor.main.R

val View.fab: FloatingActionButton get() = findViewById(R.id.fab)
