package com.telvilor.main.dranoto.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.dranoto.viewmodel.DranoToPaymentViewModel
import coil.compose.rememberImagePainter
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.branelia.activities.TopUpBraneliaActivity
import dialog.GameUser
import org.koin.androidx.viewmodel.ext.android.viewModel
import zaldero.PaymentType

class DranoToPaymentsActivity : BaseActivity() {

    private val viewModel: DranoToPaymentViewModel by viewModel()

    /**
     * Null when the intent carries no detail extra. The payment row then stays empty and the
     * confirmation card never shows.
     */
    private val detail by lazy {
        // From API 33 the typed overload is used. Older releases only offer the untyped call, so
        // the result is cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(BundleKeys.dranoToDetailKey, DranoToPromoDetail::class.java)
        } else {
            intent.getSerializableExtra(BundleKeys.dranoToDetailKey) as DranoToPromoDetail?
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                ScreenContent(viewModel)
            }
        }
    }

    @Composable
    private fun ScreenContent(
        viewModel: DranoToPaymentViewModel,
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { },
                    navigationIcon = {
                        IconButton(onClick = FinishActivityAction(this@DranoToPaymentsActivity)) {
                            Icon(Icons.Default.ArrowBack, contentDescription = null)
                        }
                    }
                )
            }
        ) { padding ->
            Column(modifier = Modifier.padding(padding)) {
                PaymentContent(
                    detail = detail,
                    minNumber = viewModel.getMinNumber(),
                    maxNumber = viewModel.getMaxNumber(),
                    onAmountChange = ViewModelUpdateAmount(viewModel),
                    onRefresh = ViewModelRefreshAction(viewModel),
                    onPaymentSelect = ViewModelSelectItem(viewModel),
                    onSeltabexClick = StartPaymentAction(viewModel, this@DranoToPaymentsActivity),
                    onClearGifts = ViewModelClearAction(viewModel)
                )
                val paymentType = viewModel.getSelectedPayment()
                // Copied to a local because the delegated property cannot be smart-cast after the
                // null check.
                val currentDetail = detail
                // The confirmation card appears only once a payment type is selected and a detail
                // exists. Until then there is nothing to confirm.
                if (paymentType != null && currentDetail != null) {
                    // The gifts count set through the number input is passed as the confirmation
                    // amount.
                    ConfirmationSection(paymentType, currentDetail, viewModel.getGiftsCount())
                }
            }
        }
    }

    /**
     * Every callback defaults to a no-op, so the content can be built without a view model.
     */
    @Composable
    private fun PaymentContent(
        detail: DranoToPromoDetail?,
        minNumber: Long,
        maxNumber: Long?,
        onAmountChange: (Long) -> Unit = NoOpLongCallback(),
        onRefresh: () -> Unit = NoOpRefresh(),
        onPaymentSelect: (PaymentType) -> Unit = NoOpItemClickHandler(),
        onSeltabexClick: () -> Unit = NoOpSeltabexClick(),
        onClearGifts: () -> Unit = NoOpClearGifts()
    ) {
        Column {
            PaymentTypeRow(detail = detail, onItemClick = onPaymentSelect)
            NumberInput(minNumber = minNumber, maxNumber = maxNumber, onValueChange = onAmountChange)
            Row {
                PaymentAction(Icons.Default.Refresh, onClick = onRefresh)
                PaymentAction(Icons.Default.Star, onClick = onSeltabexClick)
                PaymentAction(Icons.Default.Clear, onClick = onClearGifts)
            }
        }
    }

    /**
     * A null detail yields an empty row rather than an error.
     */
    @Composable
    private fun PaymentTypeRow(detail: DranoToPromoDetail?, onItemClick: (PaymentType) -> Unit = NoOpItemConsumer()) {
        LazyRow(content = PromoRowContent(detail, onItemClick))
    }

    // Number picker view bound to the amount callback and limited by the given bounds
    @Composable
    private fun NumberInput(minNumber: Long, maxNumber: Long?, onValueChange: (Long) -> Unit = NoOpValueChange()) {
        // The factory runs once per view, so the listener keeps the callback given at creation.
        // The update block runs again on each recomposition.
        AndroidView(
            factory = NumberInputFactory(onValueChange),
            update = NumberInputConfigurator(minNumber, maxNumber)
        )
    }

    @Composable
    private fun PaymentAction(icon: ImageVector, onClick: () -> Unit = NoOpActionClick()) {
        IconButton(onClick = InvokeCallback(onClick)) {
            Icon(icon, contentDescription = null)
        }
    }

    @Composable
    private fun ConfirmationSection(paymentType: PaymentType, detail: DranoToPromoDetail, amount: Long) {
        Card {
            Row {
                PaymentAction(Icons.Default.Check, onClick = StartConfirmationAction(this@DranoToPaymentsActivity, paymentType, detail, amount))
                PaymentAction(Icons.Default.Add, onClick = StartTopUpAction(this@DranoToPaymentsActivity))
            }
        }
    }

    /**
     * Items are keyed by position, with key null, so reordering the payment methods rebinds cards
     * by index.
     */
    private class PromoRowContent(private val detail: DranoToPromoDetail?, private val onItemClick: Function1<PaymentType, Unit>) : Function1<LazyListScope, Unit> {
        override fun invoke(lazyRow: LazyListScope) { buildRow(lazyRow) }
        fun buildRow(lazyRow: LazyListScope) {
            val items = detail?.getPaymentMethodsOfKindI() ?: emptyList()
            lazyRow.items(count = items.size, key = null) { index -> PromoItem(items[index], onItemClick) }
        }
    }

    private class ViewModelSelectItem(private val viewModel: DranoToPaymentViewModel) : Function1<PaymentType, Unit> {
        override fun invoke(it: PaymentType) { viewModel.selectPayment(it) }
    }

    private class ViewModelUpdateAmount(private val viewModel: DranoToPaymentViewModel) : Function1<Long, Unit> {
        override fun invoke(value: Long) { viewModel.setGiftsCount(value) }
    }

    private class ViewModelRefreshAction(private val viewModel: DranoToPaymentViewModel) : kotlin.jvm.functions.Function0<Unit> {
        override fun invoke() { viewModel.checkInsufficient() }
    }

    private class ViewModelClearAction(private val viewModel: DranoToPaymentViewModel) : kotlin.jvm.functions.Function0<Unit> {
        /**
         * Passing null clears the chosen gifts.
         */
        override fun invoke() { viewModel.setGifts(null) }
    }

    private class StartConfirmationAction(private val activity: DranoToPaymentsActivity, private val paymentType: PaymentType, private val detail: DranoToPromoDetail, private val amount: Long) : kotlin.jvm.functions.Function0<Unit> {
        /**
         * Confirmation data is read from the view model at click time, not when the card was
         * composed.
         */
        override fun invoke() { activity.startActivity(DranoToConfirmationPaymentBraneliaActivity.newIntent(activity, paymentType, detail, amount, activity.viewModel.getConfirmationData())) }
    }

    private class InvokeCallback(private val callback: kotlin.jvm.functions.Function0<Unit>) : kotlin.jvm.functions.Function0<Unit> {
        override fun invoke() { callback.invoke() }
    }

    private class StartPaymentAction(private val viewModel: DranoToPaymentViewModel, private val activity: DranoToPaymentsActivity) : kotlin.jvm.functions.Function0<Unit> {
        /**
         * Points are computed when the button is clicked, so the chooser gets the value current at
         * that moment.
         */
        override fun invoke() {
            val points = viewModel.calculatePoints()
            // The number is the request code handed to the chooser.
            activity.openSeltabexChooser(points, 33112)
        }
    }

    private class StartTopUpAction(private val activity: DranoToPaymentsActivity) : kotlin.jvm.functions.Function0<Unit> {
        override fun invoke() { activity.startActivity(Intent(activity, TopUpBraneliaActivity::class.java)) }
    }

    private class FinishActivityAction(private val activity: DranoToPaymentsActivity) : kotlin.jvm.functions.Function0<Unit> {
        override fun invoke() { activity.finish() }
    }

    /**
     * Placeholder callbacks used as parameter defaults. They ignore their input.
     */
    private class NoOpItemConsumer : Function1<PaymentType, Unit> { override fun invoke(p1: PaymentType) { } }
    private class NoOpLongCallback : Function1<Long, Unit> { override fun invoke(p1: Long) { } }
    private class NoOpRefresh : kotlin.jvm.functions.Function0<Unit> { override fun invoke() { } }
    private class NoOpSeltabexClick : kotlin.jvm.functions.Function0<Unit> { override fun invoke() { } }
    private class NoOpActionClick : kotlin.jvm.functions.Function0<Unit> { override fun invoke() { } }
    private class NoOpClearGifts : kotlin.jvm.functions.Function0<Unit> { override fun invoke() { } }
    private class NoOpValueChange : Function1<Long, Unit> { override fun invoke(p1: Long) { } }
    private class NoOpItemClickHandler : Function1<PaymentType, Unit> { override fun invoke(p1: PaymentType) { } }
    private class NumberInputFactory(private val callback: Function1<Long, Unit>) : Function1<Context, GameUser> {
        override fun invoke(value: Context): GameUser {
            val gameUser = GameUser(value)
            gameUser.setListener(NumberInputListener(callback))
            return gameUser
        }
        private class NumberInputListener(private val callback: Function1<Long, Unit>) : GameUser.Listener {
            override fun onNumberChanged(number: Long) { callback.invoke(number) }
            /**
             * Hitting either bound is not reported to the caller. Only value changes reach the
             * callback.
             */
            override fun onMinReached() { }
            override fun onMaxReached() { }
        }
    }
    /**
     * The minimum is reapplied on every update. The maximum is only set when non-null, so a null
     * never clears a maximum set earlier.
     */
    private class NumberInputConfigurator(private val minNumber: Long, private val maxNumber: Long?) : Function1<GameUser, Unit> {
        override fun invoke(value: GameUser) {
            value.setMinNumber(minNumber)
            if (maxNumber != null) {
                value.setMaxNumber(maxNumber)
            }
        }
    }
}

@Composable
private fun PromoItem(item: PaymentType, onClick: (PaymentType) -> Unit) {
    // The padding comes before clickable, so the 8 dp margin is not part of the touch area. For
    // example, the 110×60 card leaves a 94×44 clickable region.
    Card(
        modifier = Modifier
            .height(60.dp)
            .width(110.dp)
            .padding(8.dp, 8.dp)
            .clickable { onClick.invoke(item) },
        elevation = 7.dp
    ) {
        PromoItemContent(item)
    }
}

@Composable
private fun PromoItemContent(promo: PaymentType) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = rememberImagePainter(promo.getPaymentImage()),
            contentDescription = null,
            modifier = Modifier.padding(8.dp).size(50.dp)
        )
    }
}
