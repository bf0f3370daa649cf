/*
 * Draws a ten-digit PIN pad whose digit buttons write into an attached EditText, with an option to
 * reshuffle which digit each button shows. The numbers array maps button position to digit.
 * updateButtonLabels copies it onto the buttons, and onClick reads the same array, so a button's
 * label and the digit it types agree. The random switch drives setState, which either shuffles the
 * array or restores 0–9 order, and while the switch is on every key press reshuffles again.
 * Nothing is typed until the caller assigns editText.
 */
package com.telvilor.main.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import app.di3.EzNumberPickerStyleable
import app.databinding.KeyboardPinBinding
import app.util2.AppUtils
import com.telvilor.main.R

@Suppress("unused")
class EzKeyboardPin(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {

    private val binding: KeyboardPinBinding
    /**
     * Position i holds the digit both shown on and typed by button i; it starts in natural 0–9
     * order.
     */
    private var numbers: IntArray = intArrayOf(0,1,2,3,4,5,6,7,8,9)
    /**
     * Target field for typed digits; while it is null, every key press is ignored.
     */
    var editText: EditText? = null

    init {
        binding = KeyboardPinBinding.inflate(LayoutInflater.from(context), this, true)

        // Runs before the switch listener is attached, so setting isChecked from attributes does
        // not fire onSwitchChanged; the setState call at the end of init then applies the initial
        // state once.
        applyAttributes(context, attrs)

        binding.button0.setOnClickListener(this)
        binding.button1.setOnClickListener(this)
        binding.button2.setOnClickListener(this)
        binding.button3.setOnClickListener(this)
        binding.button4.setOnClickListener(this)
        binding.button5.setOnClickListener(this)
        binding.button6.setOnClickListener(this)
        binding.button7.setOnClickListener(this)
        binding.button8.setOnClickListener(this)
        binding.button9.setOnClickListener(this)
        binding.buttonBackspace.setOnClickListener(this)

        binding.switchRandom.setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchChanged(buttonView, isChecked)
        }

        setState(binding.switchRandom.isChecked)
    }

    private fun onSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        setState(isChecked)
    }

    private fun updateButtonLabels() {
        binding.button0.text = numbers[0].toString()
        binding.button1.text = numbers[1].toString()
        binding.button2.text = numbers[2].toString()
        binding.button3.text = numbers[3].toString()
        binding.button4.text = numbers[4].toString()
        binding.button5.text = numbers[5].toString()
        binding.button6.text = numbers[6].toString()
        binding.button7.text = numbers[7].toString()
        binding.button8.text = numbers[8].toString()
        binding.button9.text = numbers[9].toString()
    }

    private fun resetNumbers() {
        numbers = intArrayOf(0,1,2,3,4,5,6,7,8,9)
        updateButtonLabels()
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, EzNumberPickerStyleable.EzKeyboardPin, 0, 0)
            // Attribute index 0 sets whether shuffling starts on, defaulting to true when absent.
            binding.switchRandom.isChecked = typedArray.getBoolean(
                0,
                true
            )
            // Attribute index 1 controls the switch's visibility; INVISIBLE rather than GONE keeps
            // its space in the layout.
            binding.switchRandom.visibility = if(typedArray.getBoolean(
                    1,
                    true
                )) View.VISIBLE else View.INVISIBLE
            typedArray.recycle()
        }
    }

    private fun setState(isShuffle: Boolean) {
        if (isShuffle) {
            shuffleNumbers()
        } else {
            resetNumbers()
        }
    }

    fun shuffleNumbers() {
        // Whatever AppUtils.shuffleArray returns replaces the array, and the labels are refreshed
        // so the buttons match the new mapping.
        numbers = AppUtils.shuffleArray(numbers)
        updateButtonLabels()
    }

    override fun onClick(v: View) {
        if (editText == null) return

        // Leading and trailing chars with code <= 32 are removed before editing, so " 12\n"
        // becomes "12"; an all-blank or empty field becomes "".
        val currentValue = editText?.text.toString()
        var start = 0
        var end = currentValue.length - 1

        // Trim leading and trailing whitespace and control characters
        while (start <= end && currentValue[start].code <= 32) {
            start++
        }

        while (end >= start && currentValue[end].code <= 32) {
            end--
        }

        var result = if (start > end) "" else currentValue.substring(start, end+1)

        // Digit keys append numbers[i], not i. If numbers is [5,3,...], button1 appends 3, turning
        // "12" into "123". Backspace drops the last character and leaves "" unchanged. Any other
        // id leaves the trimmed text as it is.
        result = when (v.id) {
            R.id.button0 -> {result + numbers[0]}
            R.id.button1 -> {result + numbers[1]}
            R.id.button2 -> {result + numbers[2]}
            R.id.button3 -> {result + numbers[3]}
            R.id.button4 -> {result + numbers[4]}
            R.id.button5 -> {result + numbers[5]}
            R.id.button6 -> {result + numbers[6]}
            R.id.button7 -> {result + numbers[7]}
            R.id.button8 -> {result + numbers[8]}
            R.id.button9 -> {result + numbers[9]}
            R.id.imageButtonBackspace -> {if(result.isNotEmpty()) result.dropLast(1) else result}
            else -> {result}
        }

        // The text is rewritten on every press, even for unmatched ids, so surrounding whitespace
        // in the field is dropped each time.
        editText?.setText(result)

        // Reshuffles after each press while the switch is on, so the next digit moves to a new
        // button.
        if (binding.switchRandom.isChecked) {
            shuffleNumbers()
        }
    }

}
