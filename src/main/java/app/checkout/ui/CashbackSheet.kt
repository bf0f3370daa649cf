/*
 * Shows a bottom sheet with a title and one of two images, both read from the fragment arguments.
 * The secondary constructor writes those arguments, so an instance re-created through the empty
 * constructor still finds them. onViewCreated fills in the view and wires both buttons to dismiss.
 */
package app.checkout.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import app.databinding.BottomSheetCashbackSuccessBinding

import com.telvilor.main.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CashbackSheet() : BottomSheetDialogFragment() {

    /**
     * The values go into arguments rather than fields, so they survive re-creation.
     */
    constructor(title: String, imageType: Int) : this() {
        arguments = Bundle().apply { putString("CashbackSheet.title", title); putInt("CashbackSheet.imageType", imageType) }
    }

    /**
     * The binding is inflated on first access with the fragment's own layoutInflater, and that
     * same binding is reused afterwards.
     */
    private val binding by lazy {
        BottomSheetCashbackSuccessBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if no arguments were set, and a missing title key shows empty
        // text.
        binding.textViewTitle.text = requireArguments().getString("CashbackSheet.title")
        // getInt returns 0 for a missing key, so only an explicit 1 picks the first image; 0, 2 or
        // any other value takes the else branch.
        if (requireArguments().getInt("CashbackSheet.imageType") == 1) {
            binding.imageView.setImageResource(R.drawable.image_cashback_branelia)
        } else {
            binding.imageView.setImageResource(R.drawable.image_cashback_produck)
        }

        // Both buttons end in the same dismiss() call, so the pairing of button and handler does not
        // change behaviour.
        binding.buttonOke.setOnClickListener(::onDismissClicked)
        binding.imageButtonClose.setOnClickListener(::onOkClicked)
    }

    private fun onOkClicked(view: View) {
        dismiss()
    }

    private fun onDismissClicked(view: View) {
        dismiss()
    }
}
