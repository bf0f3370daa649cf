package com.cyvidex.ezcustomview.pinview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

/** The PIN field inside EzPinView. */
class PinEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    override fun getText(): Editable = super.getText() ?: Editable.Factory.getInstance().newEditable("")

    fun addTextWatcher(watcher: TextWatcher) {
        addTextChangedListener(watcher)
    }

    fun clearText() {
        setText("")
    }

    /** Empties the PIN and its error. */
    fun resetPin() {
        setText("")
        error = null
    }

    /** Colours the field's underline. */
    fun setLineColor(color: Int) {
        backgroundTintList = android.content.res.ColorStateList.valueOf(color)
    }

    /** Shows the typed digits as dots when [hidden], as plain digits otherwise. */
    fun setPasswordHidden(hidden: Boolean) {
        transformationMethod = if (hidden) android.text.method.PasswordTransformationMethod.getInstance() else null
    }

    /** Moves the focus to the PIN and opens the keyboard. */
    fun focusPin() {
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
