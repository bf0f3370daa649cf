/*
 * A PIN entry widget wrapping an inflated layout of a PIN field, an error text and a clear button.
 * Setting error pushes it to both the field and the error text, and shows the clear button only
 * while an error is shown. Any edit of the PIN clears the error again, so an error lasts until the
 * user types. Reading, resetting and focusing are handed to the inner PIN field.
 */
package com.cyvidex.ezcustomview.pinview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import databinding.PinViewBinding

class EzPinView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : RelativeLayout(context, attributeSet) {

    private val binding = PinViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    var error: CharSequence = ""
        set(value) {
            // Trimmed, so a whitespace-only message counts as empty and hides the clear button.
            field = value.trim()
            updateViews()
        }

    init {
        setupListeners()
    }

    private fun setupListeners() {
        binding.pinView.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(s: Editable?) {
                error = ""
            }

        })

        binding.clearButton.setOnClickListener {
            binding.pinView.clearText()
        }
    }

    private fun updateViews() {
        binding.pinView.error = error
        binding.errorText.text = error
        binding.clearButton.visibility = if (error.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    /** The entered PIN, read as a property by the screens (getText() from Java). */
    val text: Editable get() = binding.pinView.text

    fun reset() {
        binding.pinView.resetPin()
    }

    fun focus() {
        binding.pinView.focusPin()
    }

}
