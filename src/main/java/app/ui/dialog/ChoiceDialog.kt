/*
 * Non-cancelable bottom-sheet dialog offering two choices. The close icon reports the first choice
 * and the confirm button the second. Both go through the shared onClick, which then dismisses. The
 * binding is inflated at construction, so onCreate can set it as content.
 */
package app.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import dialog.AppBottomSheetDialog
import app.databinding.LocationPermissionBinding

class ChoiceDialog
constructor(
        activity: Activity
) : AppBottomSheetDialog(activity),
        View.OnClickListener {
    private val binding: LocationPermissionBinding
    private var listener: Listener? = null

    /**
     * 设置监听器
     *
     * @param listener Listener
     */
    fun setListener(listener: Listener): ChoiceDialog {
        this.listener = listener
        return this
    }

    /**
     * 创建
     *
     * @param savedInstanceState Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout: View = binding.root
        setContentView(layout)

        binding.imageViewClose.setOnClickListener(this)
        binding.buttonConfirm.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (view == binding.imageViewClose) {
            listener?.onFirstChoice()
        } else if (view == binding.buttonConfirm) {
            listener?.onSecondChoice()
        }
        // Runs after either branch, so the dialog closes even when no listener is set.
        dismiss()
    }

    interface Listener {
        /**
         * On first action
         */
        fun onFirstChoice()

        /**
         * On second action
         */
        fun onSecondChoice()
    }

    /**
     * Constructor
     *
     * @param activity Activity
     */
    init {
        setOwnerActivity(activity)
        // Back presses and outside taps cannot close it, so only the two views end it.
        setCancelable(false)
        binding = LocationPermissionBinding.inflate(LayoutInflater.from(context))
    }
}
