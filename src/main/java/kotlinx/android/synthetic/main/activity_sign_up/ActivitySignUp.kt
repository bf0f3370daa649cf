// The views of layout activity_sign_up under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_sign_up

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.telvilor.main.R

/**
 * Each id comes with two receivers. The Activity form searches the activity's content, and the
 * Fragment form searches only the fragment's own view, so a screen of either kind that imports
 * this package reads the same names.
 */
val Activity.buttonContinue: Button get() = findViewById(R.id.buttonContinue)
/**
 * requireView throws IllegalStateException while the fragment has no view, that is before
 * onCreateView returns or after onDestroyView. Read these getters only between the two.
 */
val Fragment.buttonContinue: Button get() = requireView().findViewById(R.id.buttonContinue)
val Activity.buttonFacebook: Button get() = findViewById(R.id.buttonFacebook)
val Fragment.buttonFacebook: Button get() = requireView().findViewById(R.id.buttonFacebook)
val Activity.buttonGoogle: Button get() = findViewById(R.id.buttonGoogle)
val Fragment.buttonGoogle: Button get() = requireView().findViewById(R.id.buttonGoogle)
val Activity.buttonSignUp: Button get() = findViewById(R.id.buttonSignUp)
val Fragment.buttonSignUp: Button get() = requireView().findViewById(R.id.buttonSignUp)
val Activity.editTextBirthPlace: EditText get() = findViewById(R.id.editTextBirthPlace)
val Fragment.editTextBirthPlace: EditText get() = requireView().findViewById(R.id.editTextBirthPlace)
val Activity.editTextDateOfBirth: EditText get() = findViewById(R.id.editTextDateOfBirth)
val Fragment.editTextDateOfBirth: EditText get() = requireView().findViewById(R.id.editTextDateOfBirth)
val Activity.editTextGender: EditText get() = findViewById(R.id.editTextGender)
val Fragment.editTextGender: EditText get() = requireView().findViewById(R.id.editTextGender)
val Activity.editTextName: EditText get() = findViewById(R.id.editTextName)
val Fragment.editTextName: EditText get() = requireView().findViewById(R.id.editTextName)
val Activity.editTextPhoneNumber: EditText get() = findViewById(R.id.editTextPhoneNumber)
val Fragment.editTextPhoneNumber: EditText get() = requireView().findViewById(R.id.editTextPhoneNumber)
/**
 * Both toolbar getters share one name, and Kotlin picks between them by receiver type. Inside a
 * Fragment the Fragment form applies, and inside an Activity the Activity form.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
