package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import app.databinding.DialogEzeepasarConfirmationBinding

class ActionSheetFragment : DialogFragment(), View.OnClickListener {
    private val binding: DialogEzeepasarConfirmationBinding by lazy {
        DialogEzeepasarConfirmationBinding.inflate(layoutInflater)
    }
    private var primaryAction: Function0<Unit>? = null
    private var secondaryAction: Function0<Unit>? = null
    private var secondaryHidden = false

    /**
     * A null or empty title hides buttonSecondary and leaves any earlier secondaryAction in place.
     * Before the view exists, the hiding is applied in onViewCreated.
     */
    fun setSecondaryAction(title:String?,action:Function0<Unit>? = null):ActionSheetFragment{
        if (title.isNullOrEmpty()){
            secondaryHidden = true
            if (view != null) binding.buttonSecondary.visibility = View.GONE
        } else {
            secondaryLabel.value = title
            secondaryAction = action
        }
        return this
    }

    /**
     * action may be null. The primary button then only dismisses the sheet.
     */
    fun setPrimaryAction(title:String,action:Function0<Unit>?):ActionSheetFragment{
        primaryLabel.value = title
        primaryAction = action
        return this
    }

    /**
     * The fragment is handed to the layout through setViewModel in onViewCreated.
     */
    val title = MutableLiveData<String>()
    val message = MutableLiveData<String>()

    val primaryLabel = MutableLiveData<String>()
    val secondaryLabel = MutableLiveData<String>()

    fun setTitle(title: String?): ActionSheetFragment {
        this.title.value = title
        return this
    }

    fun setMessage(message: String?): ActionSheetFragment {
        this.message.value = message
        return this
    }

    override fun onClick(v: View?) {
        // Matching uses View equality, which is identity. dismiss() runs after any click, even one that
        // matches neither button.
        when(v) {
            binding.buttonPrimary -> {
                primaryAction?.invoke()
            }

            binding.buttonSecondary -> {
                secondaryAction?.invoke()
            }
        }
        dismiss()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setting the lifecycle owner lets LiveData-bound views update while the fragment is
        // active.
        binding.setLifecycleOwner(this)
        binding.setViewModel(this)

        binding.buttonPrimary.setOnClickListener(this)
        binding.buttonSecondary.setOnClickListener(this)
        if (secondaryHidden) binding.buttonSecondary.visibility = View.GONE
    }

}
