/*
 * Builds a confirmation dialog with an optional title, an optional message and up to two buttons,
 * set up through chained setters before it is shown. The setters only store values. onCreate runs
 * when the dialog is first created and reads these values once to fill the layout. It hides every
 * part whose text is null or empty and applies the colors. A click on either button runs that
 * button's action, if one is set, and then dismisses the dialog. The companion factories preset
 * the title color from the primary or secondary color.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telvilor.main.R

class ConfirmDialog(context: Context, cancelable: Boolean) : Dialog(context), View.OnClickListener {

    private var title: String? = null
    private var message: String? = null
    private var positiveLabel: String? = null
    private var negativeLabel: String? = null

    private var positiveColor: Int? = null
    private var negativeColor: Int? = null
    /**
     * Only the title uses this color; the button text colors come from positiveColor and
     * negativeColor.
     */
    private var textColor: Int = Color.BLACK

    private var positiveAction: (() -> Unit)? = null
    private var negativeAction: (() -> Unit)? = null

    init {
        setCancelable(cancelable)
    }

    fun setMessage(message: String?):ConfirmDialog{
        this.message = message
        return this
    }

    /**
     * A null or empty label hides the button. A null action makes the button only dismiss the
     * dialog.
     */
    fun setNegativeButton(text: String?, color: Int? = null, action: (() -> Unit)? = null): ConfirmDialog {
        negativeLabel = text
        negativeAction = action
        negativeColor = color
        return this
    }

    fun setPositiveButton(text: String, color: Int? = null, action: (() -> Unit)? = null): ConfirmDialog {
        positiveLabel = text
        positiveAction = action
        positiveColor = color
        return this
    }

    // The title color defaults to the current text color
    fun setTitleAndColor(title: String?, color: Int = textColor): ConfirmDialog {
        this.title = title
        this.textColor = color
        return this
    }

    /**
     * Returns nothing, so it cannot be chained; setTitleAndColor writes the same field.
     */
    fun setTextColor(color: Int) {
        textColor = color
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.positiveButton->{
                positiveAction?.invoke()
            }
            R.id.negativeButton->{
                negativeAction?.invoke()
            }
        }
        // Dismiss comes after the action, so the action runs while the dialog is still showing. If
        // the action throws, dismiss is not reached.
        dismiss()
    }

    /**
     * The stored fields are read only here, so setters called after the dialog's first creation
     * change nothing on screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(DialogLayouts.confirmDialog)

        window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        val tvTitle: TextView = findViewById(R.id.titleText)
        val tvContent: TextView = findViewById(R.id.messageText)
        val btnPositive: Button = findViewById(R.id.positiveButton)
        val btnNegative: Button = findViewById(R.id.negativeButton)

        tvTitle.text = Html.fromHtml(title.orEmpty())
        tvContent.text = Html.fromHtml(message.orEmpty())
        btnPositive.text = positiveLabel
        btnNegative.text = negativeLabel

        tvTitle.visibility = if(title.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvContent.visibility = if(message.isNullOrEmpty())View.GONE else View.VISIBLE
        btnPositive.visibility = if(positiveLabel.isNullOrEmpty())View.GONE else View.VISIBLE
        btnNegative.visibility = if(negativeLabel.isNullOrEmpty())View.GONE else View.VISIBLE

        tvTitle.setTextColor(textColor)
        // A null color leaves the button text color that the layout defines.
        positiveColor?.let { btnPositive.setTextColor(it) }
        negativeColor?.let { btnNegative.setTextColor(it) }

        btnPositive.setOnClickListener(this)
        btnNegative.setOnClickListener(this)
    }

    companion object factory{
        /**
         * Example: createPrimary(ctx, true).setTitleAndColor("Hi") colors the title with the
         * primary color, because the default argument reads textColor at call time.
         */
        fun createPrimary(context: Context, cancelable: Boolean):ConfirmDialog{
            val c = ConfirmDialog(context, cancelable)
            c.setTextColor(ContextCompat.getColor(context, DialogColors.primary))

            return c
        }

        fun createSecondary(context: Context, cancelable: Boolean):ConfirmDialog{
            val c = ConfirmDialog(context, cancelable)
            c.setTextColor(ContextCompat.getColor(context, DialogColors.secondary))

            return c
        }
    }
}
