package editor

import android.app.Activity
import android.graphics.Color
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog

/**
 * The image editor's text dialog: a text field and a colour row. It shows as soon as it is made;
 * "Selesai" hands a non-empty text and the chosen colour to the OnTextDone listener, "Batal" only
 * closes it.
 */
class TextEditorDialogs private constructor(activity: Activity, text: String, colorCode: Int) {

    /** Told the text and colour the user finished with. */
    interface OnTextDone {
        fun textDone(inputText: String, colorCode: Int)
    }

    private var onTextDone: OnTextDone? = null
    private var color = colorCode

    init {
        val input = EditText(activity).apply {
            setText(text)
            setTextColor(colorCode)
        }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(input)
            addView(colorRow(activity) { picked ->
                color = picked
                input.setTextColor(picked)
            })
        }
        AlertDialog.Builder(activity)
            .setView(content)
            .setPositiveButton("Selesai") { _, _ ->
                val inputText = input.text.toString()
                if (inputText.isNotEmpty()) onTextDone?.textDone(inputText, color)
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    fun setOnTextDone(onTextDone: OnTextDone) {
        this.onTextDone = onTextDone
    }

    companion object {
        /** The dialog for a new text, empty and black. */
        fun createTextDialog(activity: Activity): TextEditorDialogs = TextEditorDialogs(activity, "", Color.BLACK)

        /** The dialog for changing a text already on the image. */
        fun createAddTextDialog(activity: Activity, text: String, colorCode: Int): TextEditorDialogs =
            TextEditorDialogs(activity, text, colorCode)
    }
}
