/*
 * Bottom sheet that lists the items of a past order and lets the user order them again. The Order
 * goes through the fragment arguments into BuyAgainViewModel. The fragment then observes four
 * LiveData streams from that view model: history fills the OrderItemAdapter, loading shows or
 * hides a progress dialog, success opens CartActivity and closes the sheet, and error shows a
 * snackbar. Tapping the buy-again button calls reOrder, which drives those streams, and the close
 * image only dismisses the sheet.
 */
package app.cartui

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.BuyHistoryItemBinding
import app.order.Order
import app.orderlist.OrderItemAdapter
import app.util.createProgressDialog
import app.util.showErrorSnackbar
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import history.viewmodel.BuyAgainViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CartBottomSheet() : BottomSheetDialogFragment() {
    /**
     * Stores the Order in the arguments rather than in a field, so it is still there when the
     * framework recreates the fragment through the no-argument constructor.
     */
    constructor(history: Order) : this() {
        arguments = Bundle().apply { putSerializable("CartBottomSheet.history", history) }
    }

    /**
     * Assigned near the end of onViewCreated, so setProgressVisible must not run before that point
     * or the lateinit access throws.
     */
    private lateinit var progressDialog: ProgressDialog

    /**
     * The Order, kept in the arguments, is handed to the view model through Koin parameters.
     */
    private val viewModel by viewModel<BuyAgainViewModel> {
        parametersOf(requireArguments().getSerializable("CartBottomSheet.history") as Order)
    }
    private val adapter = OrderItemAdapter()
    /**
     * Lazy, so onCreateView returns the same binding whose views are wired in onViewCreated.
     */
    private val binding by lazy { BuyHistoryItemBinding.inflate(layoutInflater) }

    private fun setProgressVisible(visible: Boolean) {
        if (visible) progressDialog.show() else progressDialog.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
        = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opens the sheet fully expanded; the as? cast leaves the state unchanged when the dialog
        // is not a BottomSheetDialog.
        val d = dialog as? BottomSheetDialog
        d?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        // Each emitted order replaces the adapter's items with that order's items.
        viewModel.getHistory().observe(this) {
            adapter.setOrderItems(it.items)
        }
        viewModel.getLoading().observe(this) {
            setProgressVisible(it)
        }
        viewModel.getSuccess().observe(this) {
            // Builds the intent from the application instance rather than the fragment's context,
            // then closes the sheet once reordering succeeds.
            startActivity(Intent(EzeelinkApplication.getInstance(), CartActivity::class.java))
            dismiss()
        }
        viewModel.getError().observe(this) {
            // Shows the error value's toString() text for a short time.
            val snackbar = Snackbar.make(binding.root, it.toString(), Snackbar.LENGTH_SHORT)
            snackbar.showErrorSnackbar()
        }
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)

        binding.buttonBuyAgain.setOnClickListener {
            viewModel.reOrder()
        }

        binding.imageClose.setOnClickListener {
            dismiss()
        }
    }
}
