/*
 * Offers change and delete photo actions in a full-width dialog and forwards the user's choice to
 * a listener. Callers chain setDeletePhotoVisible and setListener before showing it. onViewCreated
 * applies the visibility flag and sends all three clicks to the one onClick, which picks the
 * action by comparing views and then dismisses.
 */
package app.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.databinding.DialogChangePhotoBinding

class PhotoOptionsDialog : DialogFragment(), View.OnClickListener {
    private val bindingLazy = lazy { DialogChangePhotoBinding.inflate(layoutInflater) }
    private val binding by bindingLazy
    private var listener:PhotoOptionsListener?=null
    /**
     * Defaults to false, so the delete row stays hidden unless setDeletePhotoVisible(true) is
     * called before the view is created.
     */
    private var showDeletePhoto = false

    fun setDeletePhotoVisible(
        show:Boolean
    ):PhotoOptionsDialog{
        this.showDeletePhoto = show
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        return binding.root
    }

    interface PhotoOptionsListener{
        fun onDeletePhoto()
        fun onChangePhoto()
    }

    fun setListener(
        listener: PhotoOptionsListener
    ):PhotoOptionsDialog{
        this.listener = listener
        return this
    }

    /**
     * Each branch compares the clicked view with a bound view. The callback runs before dismiss,
     * which is the reverse of the order in ConfirmDialog.
     */
    override fun onClick(v: View?) {
        when(v){
            binding.imageViewClose->{
                // only closes the dialog
            }
            binding.layoutChangePhoto->{
                listener?.onChangePhoto()
            }
            binding.layoutDeletePhoto->{
                listener?.onDeletePhoto()
            }
        }
        // Reached on every branch, so any of the three clicks closes the dialog.
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // The width fills the screen while the height wraps the options.
        dialog!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // showDeletePhoto is read only here, so changing it after the view exists has no effect on
        // the visible rows.
        binding.layoutDeletePhoto.visibility = if(showDeletePhoto)View.VISIBLE else View.GONE
        binding.imageViewClose.setOnClickListener(this)
        binding.layoutChangePhoto.setOnClickListener(this)
        binding.layoutDeletePhoto.setOnClickListener(this)
    }
}
