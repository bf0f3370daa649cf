package com.telvilor.main.ppob.pln.activities

import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.branelia.activities.ActivationBraneliaActivity
import com.telvilor.main.branelia.activities.TopUpBraneliaActivity
import com.telvilor.main.ppob.homeppob.model.Product
import plnviewmodel.PLNPaymentsViewModel
import zaldero.PaymentType
import android.content.Intent
import plninput.PLNInput
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter

class PLNPaymentsActivity : BaseActivity() {

    // ProductListItem() — lazy list item: a clickable card for one payment type.
    private class ProductListItem(
        private val list: List<PaymentType>,
        private val callback: (PaymentType) -> Unit
    ) {
        @Composable
        operator fun invoke(
            self: LazyItemScope,
            index: Int
        ) {
            // Throws IndexOutOfBoundsException when index is outside the list, so the lazy list
            // must declare exactly list.size items.
            val productPayments = this@ProductListItem.list.get(index)

            // The size is set before the padding, so the 8 dp sits inside the 60 x 110 dp box. The
            // drawn, elevated and clickable area is therefore 44 x 94 dp (60 − 2·8 by 110 − 2·8).
            Surface(
                modifier = Modifier
                    .height(60.dp)
                    .width(110.dp)
                    .padding(horizontal = 8.dp, vertical = 8.dp)
                    .clickable {
                        // Passes the item captured for this index when the card was composed; the
                        // list is not looked up again at click time.
                        callback(productPayments)
                    },
                elevation = 7.dp
            ) {
                // The card body shows only the payment type's image, loaded from its URL.
                ProductNameContent(productPayments).invoke()
            }
        }
    }

    // NoOpAction() — () → Unit no-op default.
    private object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    // IgnoreItemSelect() — (PaymentType) → Unit no-op.
    private object IgnoreItemSelect : (PaymentType) -> Unit {
        override fun invoke(p1: PaymentType) {
        }
    }

    // ResetNoOpAction() — () → Unit no-op.
    object ResetNoOpAction : () -> Unit {
        override fun invoke() {}
    }

    // IgnoreItemClick() — (PaymentType) → Unit no-op.
    private object IgnoreItemClick : (PaymentType) -> Unit {
        override fun invoke(p1: PaymentType) {
        }
    }

    // EmptyAction() — () → Unit no-op.
    object EmptyAction : () -> Unit {
        override fun invoke() {}
    }

    // ClearNoOpAction() — () → Unit no-op.
    object ClearNoOpAction : () -> Unit {
        override fun invoke() {}
    }

    // ActivityTopBar() — an icon button that finishes the activity.
    private class ActivityTopBar(activity: PLNPaymentsActivity) {
        private val activity: PLNPaymentsActivity

        init {
            this.activity = activity
        }

        @Composable
        operator fun invoke() {
            IconButton(
                onClick = FinishActivityAction(this@ActivityTopBar.activity)
            ) {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
        }
    }

    // FinishActivityAction() — () → Unit closing the host activity.
    private class FinishActivityAction(activity: PLNPaymentsActivity) : () -> Unit {
        private val activity: PLNPaymentsActivity

        init {
            this.activity = activity
        }

        override fun invoke() {
            // Closes this screen through finish() on the activity captured when the action was
            // built.
            this@FinishActivityAction.activity.finish()
        }
    }

    // ReloadAction() — asks the view model to reload.
    private class ReloadAction(bVM: PLNPaymentsViewModel) : () -> Unit {
        private val bVM: PLNPaymentsViewModel

        init {
            this.bVM = bVM
        }

        override fun invoke() {
            this@ReloadAction.bVM.reload()
        }
    }

    // SelectItemAction() — (PaymentType) → Unit forwarding the chosen payment type to the view model.
    private class SelectItemAction(bVM: PLNPaymentsViewModel) : (PaymentType) -> Unit {
        private val bVM: PLNPaymentsViewModel

        init {
            this.bVM = bVM
        }

        override fun invoke(p1: PaymentType) {
            // Selection is handed straight to the view model, which holds the chosen payment type.
            this@SelectItemAction.bVM.selectPaymentType(p1)
        }
    }

    // StartPaymentAction() — () → Unit reading the amount from the VM and starting the payment with request code 33112.
    private class StartPaymentAction(
        bVM: PLNPaymentsViewModel,
        activity: PLNPaymentsActivity
    ) : () -> Unit {
        private val bVM: PLNPaymentsViewModel
        private val activity: PLNPaymentsActivity

        init {
            this.bVM = bVM
            this.activity = activity
        }

        override fun invoke() {
            // The total is read when the action runs, not when it is built, so it reflects the
            // view model's current state at click time.
            val amount = this@StartPaymentAction.bVM.getTotalAmount()
            // 33112 is passed unchanged to startPayment together with the amount.
            this@StartPaymentAction.activity.startPayment(amount, 33112)
        }
    }

    // ProductNameContent() — Column with the payment type's image loaded from its URL.
    private class ProductNameContent(private val paymentType: PaymentType) {
        @Composable
        operator fun invoke() {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = rememberImagePainter(data = paymentType.imageUrl),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(8.dp)
                        .size(50.dp)
                )
            }
        }
    }

    // EmptyAction2() — () → Unit no-op.
    private object EmptyAction2 : () -> Unit {
        override fun invoke() {
        }
    }

    // EmptyAction3() — () → Unit no-op.
    object EmptyAction3 : () -> Unit {
        override fun invoke() {}
    }

    // OpenConfirmationAction() — () → Unit starting the confirmation activity for the selected PLN payment.
    private class OpenConfirmationAction(
        activity: PLNPaymentsActivity,
        selected: Product,
        input: PLNInput,
        paymentMethod: PaymentType
    ) : () -> Unit {
        private val activity: PLNPaymentsActivity
        private val selected: Product
        private val input: PLNInput
        private val paymentMethod: PaymentType

        init {
            this.activity = activity
            this.selected = selected
            this.input = input
            this.paymentMethod = paymentMethod
        }

        override fun invoke() {
            var valueActivity = this@OpenConfirmationAction.activity
            // Started for a result, so Android returns the outcome to this activity's
            // onActivityResult tagged with 932. That code must stay distinct from any other
            // request code this screen checks.
            valueActivity.startActivityForResult(
                PLNConfirmationPaymentBraneliaActivity.newIntent(
                    valueActivity.applicationContext,
                    selected,
                    input,
                    paymentMethod
                ),
                932
            )
        }
    }

    // OpenTopUpAction() — () → Unit launching the top-up screen.
    private class OpenTopUpAction(activity: PLNPaymentsActivity) : () -> Unit {
        private val activity: PLNPaymentsActivity

        init {
            this.activity = activity
        }

        override fun invoke() {
            var valueActivity = this@OpenTopUpAction.activity
            // A plain start with no result returned, so this screen gets no signal when the top-up
            // finishes.
            valueActivity.startActivity(Intent(valueActivity, TopUpBraneliaActivity::class.java))
        }
    }

    // OpenActivationAction() — () → Unit launching the Branelia activation screen.
    private class OpenActivationAction(activity: PLNPaymentsActivity) : () -> Unit {
        private val activity: PLNPaymentsActivity

        init {
            this.activity = activity
        }

        override fun invoke() {
            var valueActivity = this@OpenActivationAction.activity
            // Also started without a result; any change in activation state is not reported back
            // here.
            valueActivity.startActivity(Intent(valueActivity, ActivationBraneliaActivity::class.java))
        }
    }

    // InvokeCallbackAction() — () → Unit invoking the supplied callback.
    class InvokeCallbackAction(callback: () -> Unit) : () -> Unit {
        private val callback: () -> Unit

        init {
            this.callback = callback
        }

        override fun invoke() {
            // Runs the stored callback each time, so it can be bound once and reused as an
            // onClick.
            this@InvokeCallbackAction.callback.invoke()
        }
    }

    // ClearSelectionAction() — () → Unit clearing the selected payment type.
    private class ClearSelectionAction(bVM: PLNPaymentsViewModel) : () -> Unit {
        private val bVM: PLNPaymentsViewModel

        init {
            this.bVM = bVM
        }

        override fun invoke() {
            // Passing null clears the choice rather than picking a default payment type.
            this@ClearSelectionAction.bVM.setSelectedPaymentType(null)
        }
    }

}
