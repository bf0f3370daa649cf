package app.checkout.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.databinding.CashbackDetailBottomSheetBinding
import app.ui.textlist.StringListAdapter

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.ArrayList

/**
 * Gets its item list and text through the constructor, which keeps them in its arguments, so a
 * re-created instance has them too.
 */
class SnackSheet() : BottomSheetDialogFragment() {

    constructor(snk: ArrayList<String>, desc: String) : this() {
        arguments = Bundle().apply { putStringArrayList("SnackSheet.snk", snk); putString("SnackSheet.desc", desc) }
    }

    private var adapter = StringListAdapter()

    /**
     * Inflated on first access; onCreateView and onViewCreated share this one binding.
     */
    private val binding by lazy {
        CashbackDetailBottomSheetBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons end in the same dismiss() call, so their wiring order does not matter.
        binding.okButton.setOnClickListener(::onDismissClicked)
        binding.closeButton.setOnClickListener(::onOkClicked)
        binding.subtitleText.text = requireArguments().getString("SnackSheet.desc")

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Items are set only after the adapter and layout manager are attached to the list.
        adapter.setItems(requireArguments().getStringArrayList("SnackSheet.snk"))
    }

    private fun onOkClicked(view: View) {
        dismiss()
    }

    private fun onDismissClicked(view: View) {
        dismiss()
    }
}
