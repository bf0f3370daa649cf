/*
 * Wraps an inflated input layout so that each edit resets the line to its default colour, shows
 * the clear button, blanks the error text and forwards the full current text to the listener.
 * Clearing empties the field and hides the button again. Assigning error trims the message, shows
 * it and turns the line to the error colour, until the next edit resets it.
 */
package app.input

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import databinding.ClearableInputBinding
import app.dialog2.DialogColors

class ClearableInputView(context: Context) : RelativeLayout(context) {

    private var listener: ClearableInputView.Listener? = null

    /**
     * Inflated and attached to this layout before init runs, because property initializers run in
     * declaration order.
     */
    private val binding = ClearableInputBinding
        .inflate(LayoutInflater.from(getContext()), this, true)

    interface Listener {
        fun onTextEntered(text: String)
    }

    val text: Editable? get() = binding.input.text

    init {
        setupListeners()
    }

    /**
     * Emptying the text fires onTextChanged, which makes the button visible and sends an empty
     * string to the listener. Hiding the button afterwards is what leaves it invisible.
     */
    fun clear() {
        binding.input.text?.clear()
        binding.input.setLineColor(resources.getColor(DialogColors.lineDefault))
        binding.clearButton.visibility = View.INVISIBLE
    }

    fun hidePassword(){
        binding.input.setPasswordHidden(true)
    }

    fun showPassword(){
        binding.input.setPasswordHidden(false)
    }

    fun setListener(listen: ClearableInputView.Listener) {
        listener = listen
    }

    private fun setupListeners() {
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.input.setLineColor(resources.getColor(DialogColors.lineDefault))
                binding.clearButton.visibility = View.VISIBLE
                binding.errorView.text = ""
                listener?.onTextEntered(binding.input.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.clearButton.setOnClickListener(::onClearClick)
    }

    private fun onClearClick(v: View) {
        clear()
    }

    /**
     * Any assignment, including an empty one, switches the line to the error colour. For example,
     * "  Wrong PIN " is shown as "Wrong PIN".
     */
    var error: CharSequence = ""
        set(value) {
            field = value.trim()
            updateErrorState()
        }
    private fun updateErrorState() {
        binding.input.setLineColor(resources.getColor(DialogColors.lineError))
        binding.errorView.text = error
    }
}
