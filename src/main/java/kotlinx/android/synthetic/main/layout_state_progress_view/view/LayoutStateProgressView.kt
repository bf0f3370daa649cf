// The views of layout layout_state_progress_view under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.layout_state_progress_view.view

import android.view.View
import android.widget.ImageView
import com.telvilor.main.R

val View.connection1: View get() = findViewById(R.id.connection1)
val View.connection2: View get() = findViewById(R.id.connection2)
val View.imageViewEmail: ImageView get() = findViewById(R.id.imageViewEmail)
val View.imageViewProfile: ImageView get() = findViewById(R.id.imageViewProfile)
val View.imageviewPhone: ImageView get() = findViewById(R.id.imageviewPhone)
