/*
 * Shows a fixed message layout as a wrap-content dialog that the user can close only with its
 * single button. It takes no listener, so the caller is not notified when the dialog closes. The
 * binding is inflated lazily, on first access in onCreateView.
 */
package app.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.databinding.EmailSentDialogBinding

class InfoDialog : DialogFragment() {
    private val bindingLazy = lazy {
        EmailSentDialogBinding.inflate(
            layoutInflater
        )
    }
    private val binding by bindingLazy


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Sized to its content after super.onStart has prepared the dialog window.
        dialog!!.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun onOkeClicked(v:View){
        dismiss()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonOke.setOnClickListener(::onOkeClicked)
        // With this off, a back press or a tap outside does not close the dialog, which leaves
        // buttonOke as the only way out.
        isCancelable = false
    }
}
