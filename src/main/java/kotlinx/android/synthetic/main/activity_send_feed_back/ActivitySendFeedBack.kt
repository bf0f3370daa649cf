// The views of layout activity_send_feed_back under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_send_feed_back

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.telvilor.main.R

val Activity.charCount: TextView get() = findViewById(R.id.charCount)
val Activity.feedbackInput: EditText get() = findViewById(R.id.feedbackInput)
val Activity.inputLabel: TextView get() = findViewById(R.id.inputLabel)
val Activity.submitButton: Button get() = findViewById(R.id.submitButton)
