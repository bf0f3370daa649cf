// The views of layout activity_registered_card under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_registered_card

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.telvilor.main.R

val Activity.buttonGoToSignIn: Button get() = findViewById(R.id.buttonGoToSignIn)
val Activity.imageCardDetail: ImageView get() = findViewById(R.id.imageCardDetail)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.textViewResultDescription: TextView get() = findViewById(R.id.textViewResultDescription)
val Activity.textViewResultTitle: TextView get() = findViewById(R.id.textViewResultTitle)
