/*
 * Binds a transaction receipt layout to a TransactionReceiptViewModel. The constructor pulls 29
 * views out of the inflated root, setVariable stores the view model, and executeBindings reads the
 * PpobTransaction held in the model's LiveData and writes twelve of its values into TextViews,
 * showing "-" for each one that is null. A long of dirty bits, guarded by synchronizing on the
 * binding, ties these steps together. Bit 1 marks a LiveData change, bit 2 a new view model and
 * bit 4 a full invalidation, and any of them (mask 7) makes the next executeBindings pass refresh
 * every text. Observation of the LiveData is re-registered on each pass, so a new model or new
 * data schedules another rebind through requestRebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.lornetra.PpobTransaction;
import app.viewmodel.TransactionReceiptViewModel;
import com.telvilor.main.R;

public class PaymentDetailBinding extends DetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 13–28 of the bindings array; slots 0–12 are the root and the twelve
     * bound TextViews, found through their binding tags instead of by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.shimmer, 13);
        sViewsWithIds.put(R.id.layoutProvider, 14);
        sViewsWithIds.put(R.id.layoutNoTujuan, 15);
        sViewsWithIds.put(R.id.tvLabelNoTujuan, 16);
        sViewsWithIds.put(R.id.layoutToken, 17);
        sViewsWithIds.put(R.id.tvToken, 18);
        sViewsWithIds.put(R.id.imageViewCopy, 19);
        sViewsWithIds.put(R.id.imageViewEzeepointsBalance, 20);
        sViewsWithIds.put(R.id.textView, 21);
        sViewsWithIds.put(R.id.buttonDetailPayment, 22);
        sViewsWithIds.put(R.id.linearLayoutStatusPayment, 23);
        sViewsWithIds.put(R.id.linearLayoutPromoCode, 24);
        sViewsWithIds.put(R.id.recyclerViewPromoCode, 25);
        sViewsWithIds.put(R.id.linearLayoutCashback, 26);
        sViewsWithIds.put(R.id.recyclerViewCashback, 27);
        sViewsWithIds.put(R.id.buttonResend, 28);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the value to 4.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout linearLayout;

    public PaymentDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the array size, one more than the highest slot, 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private PaymentDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the view type DetailBinding expects at that position. Slot 13 holds
        // an included shimmer layout, which is wrapped with ShimmerFrameBinding only when the view
        // is present.
        super(bindingComponent, root, 1, (Button) bindings[22], (Button) bindings[28], (ImageView) bindings[19],
                (ImageView) bindings[20], (LinearLayout) bindings[15], (LinearLayout) bindings[14],
                (LinearLayout) bindings[17], (LinearLayout) bindings[26], (LinearLayout) bindings[24],
                (LinearLayout) bindings[23], (RecyclerView) bindings[27], (RecyclerView) bindings[25],
                bindings[13] != null ? ShimmerFrameBinding.bind((View) bindings[13]) : null, (TextView) bindings[21],
                (TextView) bindings[11], (TextView) bindings[2], (TextView) bindings[12], (TextView) bindings[1],
                (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[6], (TextView) bindings[8],
                (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[7],
                (TextView) bindings[16], (TextView) bindings[18]);
        linearLayout = (LinearLayout) bindings[0];
        // Clears the binding markers that mapBindings used to find slots 0–12; the views in slots
        // 13–28 were found by id, so their tags are left as they are.
        linearLayout.setTag(null);
        textViewCardNumber.setTag(null);
        textViewDatePayment.setTag(null);
        textViewTransactionFee.setTag(null);
        textViewTransactionNumber.setTag(null);
        textViewPaymentMethod.setTag(null);
        textViewPaymentNumber.setTag(null);
        tvNoTujuan.setTag(null);
        textViewAmountPayment.setTag(null);
        textViewProductSummary.setTag(null);
        textViewProductProvider.setTag(null);
        textViewStatus.setTag(null);
        textViewPlnToken.setTag(null);
        // setRootTag links the root view back to this binding, and invalidateAll then schedules
        // the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Receives the fieldId that onFieldChange passes in. A value of 0 sets bit 1, so the next pass
     * rereads the transaction, and returns true to report that a rebind is needed; any other value
     * returns false and leaves the flags alone.
     */
    private boolean onDataChanged(LiveData<PpobTransaction> data, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field: the LiveData registered in executeBindings. Other
        // slots return false.
        switch (localFieldId) {
            case 0: {
                return onDataChanged((LiveData<PpobTransaction>) object, fieldId);
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock. A change that arrives while the views are
        // being written sets new bits in mDirtyFlags, so a later pass picks it up and it is not
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TransactionReceiptViewModel viewModel = this.model;
        String statusName = null;
        String formattedPlnToken = null;
        String cardNumber = null;
        String paymentTranId = null;
        String productName = null;
        String payTypeName = null;
        String createdDate = null;
        String fee = null;
        String transactionId = null;
        String paymentValue = null;
        String mobileNumber = null;
        String providerName = null;
        boolean statusNameNull = false;
        boolean formattedPlnTokenNull = false;
        boolean cardNumberNull = false;
        boolean paymentTranIdNull = false;
        boolean productNameNull = false;
        boolean payTypeNameNull = false;
        boolean createdDateNull = false;
        boolean feeNull = false;
        boolean transactionIdNull = false;
        boolean paymentValueNull = false;
        boolean mobileNumberNull = false;
        boolean providerNameNull = false;

        // Any of bits 1, 2 or 4 means the data, the model or the whole binding changed, so all
        // twelve values are reread; when none is set, the method writes nothing.
        if ((dirtyFlags & 7) != 0) {
            LiveData<PpobTransaction> transactionData = null;
            if (viewModel != null) {
                transactionData = viewModel.getTransaction();
            }
            // Runs even when the model or its LiveData is null, so the observer always follows
            // whichever LiveData the current model returns. A later change to that LiveData comes
            // back through onFieldChange with slot 0.
            updateLiveDataRegistration(0, transactionData);
            PpobTransaction transaction = null;
            if (transactionData != null) {
                transaction = transactionData.getValue();
            }
            // A missing model, a missing LiveData or a LiveData with no value all leave every
            // value null, so each text below falls back to "-".
            if (transaction != null) {
                statusName = transaction.getStatusName();
                formattedPlnToken = transaction.getFormattedPlnToken();
                cardNumber = transaction.getCardNumber();
                paymentTranId = transaction.getPaymentTranId();
                productName = transaction.getProductName();
                payTypeName = transaction.getPayTypeName();
                createdDate = transaction.formatCreatedDate();
                fee = transaction.formatFee();
                transactionId = transaction.getTransactionId();
                paymentValue = transaction.formatPaymentValue();
                mobileNumber = transaction.getMobileNumber();
                providerName = transaction.getProviderName();
            }

            // The null checks are saved as booleans because the values are swapped for "-" only in
            // the later step.
            statusNameNull = statusName == null;
            formattedPlnTokenNull = formattedPlnToken == null;
            cardNumberNull = cardNumber == null;
            paymentTranIdNull = paymentTranId == null;
            productNameNull = productName == null;
            payTypeNameNull = payTypeName == null;
            createdDateNull = createdDate == null;
            feeNull = fee == null;
            transactionIdNull = transactionId == null;
            paymentValueNull = paymentValue == null;
            mobileNumberNull = mobileNumber == null;
            providerNameNull = providerName == null;

            // one dirty bit per branch of each null check
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= statusNameNull ? 64L : 32L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= formattedPlnTokenNull ? 256L : 128L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= cardNumberNull ? 16L : 8L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= paymentTranIdNull ? 67108864L : 33554432L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= productNameNull ? 4096L : 2048L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= payTypeNameNull ? 4194304L : 2097152L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= createdDateNull ? 16777216L : 8388608L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= feeNull ? 1024L : 512L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= transactionIdNull ? 262144L : 131072L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= paymentValueNull ? 1048576L : 524288L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= mobileNumberNull ? 16384L : 8192L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= providerNameNull ? 65536L : 32768L;
            }
        }

        // Example: if formatFee returns null and getStatusName returns a value, the fee view shows
        // "-" and the status view shows that value unchanged.
        if ((dirtyFlags & 7) != 0) {
            cardNumber = cardNumberNull ? "-" : cardNumber;
            statusName = statusNameNull ? "-" : statusName;
            formattedPlnToken = formattedPlnTokenNull ? "-" : formattedPlnToken;
            fee = feeNull ? "-" : fee;
            productName = productNameNull ? "-" : productName;
            paymentTranId = paymentTranIdNull ? "-" : paymentTranId;
            providerName = providerNameNull ? "-" : providerName;
            mobileNumber = mobileNumberNull ? "-" : mobileNumber;
            payTypeName = payTypeNameNull ? "-" : payTypeName;
            createdDate = createdDateNull ? "-" : createdDate;
            transactionId = transactionIdNull ? "-" : transactionId;
            paymentValue = paymentValueNull ? "-" : paymentValue;
        }
        if ((dirtyFlags & 7) != 0) {
            // TextViewBindingAdapter.setText compares the new text with the current one before
            // setting it, so rewriting all twelve views on each pass leaves the unchanged ones
            // alone.
            TextViewBindingAdapter.setText(this.textViewCardNumber, cardNumber);
            TextViewBindingAdapter.setText(this.textViewDatePayment, createdDate);
            TextViewBindingAdapter.setText(this.textViewTransactionFee, fee);
            TextViewBindingAdapter.setText(this.textViewTransactionNumber, transactionId);
            TextViewBindingAdapter.setText(this.textViewPaymentMethod, payTypeName);
            TextViewBindingAdapter.setText(this.textViewPaymentNumber, paymentTranId);
            TextViewBindingAdapter.setText(this.tvNoTujuan, mobileNumber);
            TextViewBindingAdapter.setText(this.textViewAmountPayment, paymentValue);
            TextViewBindingAdapter.setText(this.textViewProductSummary, productName);
            TextViewBindingAdapter.setText(this.textViewProductProvider, providerName);
            TextViewBindingAdapter.setText(this.textViewStatus, statusName);
            TextViewBindingAdapter.setText(this.textViewPlnToken, formattedPlnToken);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial all-ones value, because
            // executeBindings clears the whole word at once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the value instead of OR-ing it in: bit 4 alone falls under mask 7, so the
            // next pass refreshes every view, and any lower bits would add nothing.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /** Hands the layout's variable to its field by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Null is accepted and clears the model, so the next pass shows "-" in every text. Any
        // other type returns false and leaves the binding unchanged.
        if (variable == null || variable instanceof TransactionReceiptViewModel) {
            this.model = (TransactionReceiptViewModel) variable;
            synchronized (this) {
                // Bit 2 marks the new model, so that executeBindings registers onto its LiveData.
                mDirtyFlags |= 2;
            }
            requestRebind();
            return true;
        }
        return false;
    }
}
