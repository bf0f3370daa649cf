package dialog

import android.text.Editable
import android.widget.EditText
import watcher.EditTextWatcher

/**
 * Formats an amount field as it is typed, with a dot between thousands (e.g. "1500000" shows as
 * "1.500.000"); [getText] reads the digits back.
 */
class AmountTextWatcher(editText: EditText?) : EditTextWatcher(editText!!) {

    override fun afterTextChanged(s: Editable) {
        val digits = s.toString().filter { it.isDigit() }
        val formatted = format(digits)
        if (formatted == s.toString()) return
        // The field is rewritten with this watcher off, so the rewrite does not come back here.
        editText.removeTextChangedListener(this)
        editText.setText(formatted)
        editText.setSelection(formatted.length)
        editText.addTextChangedListener(this)
    }

    companion object {

        /** [digits] grouped by thousands with dots; leading zeros are dropped. */
        private fun format(digits: String): String {
            val number = digits.trimStart('0')
            if (number.isEmpty()) return if (digits.isEmpty()) "" else "0"
            return number.reversed().chunked(3).joinToString(".").reversed()
        }

        /** The amount typed in [editText], digits only ("" when empty). */
        @JvmStatic
        fun getText(editText: EditText?): String = editText?.text?.toString().orEmpty().filter { it.isDigit() }
    }
}
