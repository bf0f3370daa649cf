/*
 * Shows a non-cancelable update prompt for the given AppVersion. onCreate fills in the title and
 * one inflated row per changelog entry, then picks which buttons to show from the urgent flag.
 * onClick maps the pressed button to an UpdateListener callback and then dismisses.
 */
package app.dialog4

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.model.appprofiling.AppVersion

class UpdateDialog(context: Context, private val lastVersion: AppVersion) : Dialog(
    context
), View.OnClickListener {
    private var listener: UpdateListener? = null
    fun withListener(listener: UpdateListener): UpdateDialog {
        this.listener = listener
        return this
    }

    override fun onClick(v: View) {
        // Ids are compared against the views found in the layout. buttonNegative triggers
        // onUpdate, buttonLater triggers onLater, and buttonDismiss reports the state of the skip
        // checkbox.
        if (v.id == findViewById<View>(ViewIds.buttonNegative).id) {
            listener?.onUpdate()
        } else if (v.id == findViewById<View>(ViewIds.buttonLater).id) {
            listener?.onLater()
        } else if (v.id == findViewById<View>(ViewIds.buttonDismiss).id) {
            listener?.onUrgentCheckChanged((findViewById<View>(ViewIds.checkSkip) as CheckBox).isChecked)
        }
        // Every click dismisses, whether or not a listener was set.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        (findViewById<View>(ViewIds.textTitle) as TextView).text = "Update Aplikasi v" + lastVersion.versionName
        (findViewById<View>(ViewIds.textChangelogLabel) as TextView).visibility =
            if (lastVersion.changelogs.isEmpty()) View.GONE else View.VISIBLE
        // Each changelog string is inflated into its own row with no parent and appended in list
        // order. An empty list adds no rows, matching the label hidden just above.
        for (changelog in lastVersion.changelogs) {
            val v =
                LayoutInflater.from(context).inflate(R.layout.row_program, null, false)
            val textView = v.findViewById<View>(R.id.textView) as TextView
            textView.text = changelog
            (findViewById<View>(ViewIds.layoutChangelogs) as LinearLayout).addView(v)
        }
        findViewById<View>(ViewIds.buttonNegative).setOnClickListener(this)
        findViewById<View>(ViewIds.buttonLater).setOnClickListener(this)
        findViewById<View>(ViewIds.buttonDismiss).setOnClickListener(this)
        // Urgent versions show buttonNegative and hide buttonDismiss and the skip checkbox, while
        // non-urgent versions do the reverse. buttonLater keeps the visibility set by the layout.
        findViewById<View>(ViewIds.buttonNegative).visibility =
            if (lastVersion.isUrgent) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.buttonDismiss).visibility =
            if (lastVersion.isUrgent) View.GONE else View.VISIBLE
        findViewById<View>(ViewIds.checkSkip).visibility =
            if (lastVersion.isUrgent) View.GONE else View.VISIBLE
    }

    interface UpdateListener {
        fun onUpdate()
        fun onLater()
        fun onUrgentCheckChanged(checked: Boolean)
    }

    init {
        setCancelable(false)
    }
}
