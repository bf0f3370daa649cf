// The views of layout activity_profile under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_profile

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvilor.main.R
import com.telvilor.main.ui.LayoutError

val Activity.buttonChangePhoto: Button get() = findViewById(R.id.buttonChangePhoto)
val Activity.buttonEmailVerified: Button get() = findViewById(R.id.buttonEmailVerified)
val Activity.buttonPhoneVerified: Button get() = findViewById(R.id.buttonPhoneVerified)
val Activity.imageViewProfile: ImageView get() = findViewById(R.id.imageViewProfile)
val Activity.layoutError: LayoutError get() = findViewById(R.id.layoutError)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.swipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.swipeRefresh)
