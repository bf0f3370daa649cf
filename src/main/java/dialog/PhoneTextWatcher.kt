package dialog

import android.widget.EditText
import watcher.EditTextWatcher

/**
 * The watcher of the home pulsa tile's phone number field.
 */
class PhoneTextWatcher(editText: EditText) : EditTextWatcher(editText)
