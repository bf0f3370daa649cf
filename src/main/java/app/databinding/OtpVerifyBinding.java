/*
 * Drives the OTP screen's submit button and title text from three LiveData values of an
 * OtpViewModel presenter. Changes are collected as bits in mDirtyFlags. Bit 0x1 is the resend
 * label, 0x2 the resend state, 0x4 the phone number, 0x8 a new presenter and 0x10 a full refresh.
 * executeBindings takes and clears the bits under a lock, re-reads only the LiveData whose bit or
 * a presenter or refresh bit is set, and writes the results to the views. Clicks on the submit
 * button come back through ClickHandler to onClick, which forwards them to the presenter.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.registration.viewmodel2.OtpViewModel;
import click.ClickHandler;

import com.telvilor.main.R;

import me.philio.pinentry.PinEntryView;

public class OtpVerifyBinding extends ActivityGooglePhoneNumberVerificationBinding implements ClickHandler.ClickCallback {
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	/**
	 * Views that have ids but no binding expressions, mapped to slots 3–6 of the bindings array.
	 * Slots 0–2 hold the views with expressions, whose tags the constructor clears.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.textViewDescription, 3);
		sViewsWithIds.put(R.id.pinEntryViewOtp, 4);
		sViewsWithIds.put(R.id.buttonChangePhoneNumber, 5);
		sViewsWithIds.put(R.id.buttonVerify, 6);
	}

	private final LinearLayout containerLayout;

	private final View.OnClickListener callback;
	/**
	 * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x10.
	 */
	private long mDirtyFlags = -1L;

	public OtpVerifyBinding(DataBindingComponent bindingComponent, View root) {
		// 7 is the length of the bindings array, slots 0 to 6.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}

	private OtpVerifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// 3 is the number of observable local fields, matching ids 0–2 used in onFieldChange and
		// updateLiveDataRegistration.
		super(bindingComponent, root, 3, (Button) bindings[5], (Button) bindings[2], (Button) bindings[6],
				(PinEntryView) bindings[4], (TextView) bindings[3], (TextView) bindings[1]);
		this.submitButton.setTag(null);
		this.containerLayout = (LinearLayout) bindings[0];
		this.containerLayout.setTag(null);
		this.titleText.setTag(null);
		setRootTag(root);

		// One listener instance is created here and reused. Its source id 1 is passed back to
		// onClick, which does not inspect it.
		this.callback = new ClickHandler(this, 1);
		invalidateAll();
	}

	private boolean onChangeViewModelEnabled(LiveData<Boolean> liveData, int fieldId) {
		if (fieldId != 0) {
			return false;
		} else {
			synchronized (this) {
				mDirtyFlags |= 2L;
			}
			return true;
		}
	}

	private boolean onChangeViewModelPhoneNumber(LiveData<String> liveData, int fieldId) {
		if (fieldId != 0) {
			return false;
		} else {
			synchronized (this) {
				mDirtyFlags |= 4L;
			}
			return true;
		}
	}

	/**
	 * Bit 0x1 belongs to local field 0, which executeBindings registers to getTextResend. Any
	 * fieldId other than 0 is a property-level notice and is ignored.
	 */
	private boolean onChangeViewModelPhone(LiveData<String> liveData, int fieldId) {
		if (fieldId != 0) {
			return false;
		} else {
			synchronized (this) {
				mDirtyFlags |= 1L;
			}
			return true;
		}
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch(localFieldId) {
			case 0: {
				return onChangeViewModelPhone((LiveData<String>) object, fieldId);
			}
			case 1: {
				return onChangeViewModelEnabled((LiveData<Boolean>) object, fieldId);
			}
			case 2: {
				return onChangeViewModelPhoneNumber((LiveData<String>) object, fieldId);
			}
		}
		return false;
	}

	@Override
	public void setPresenter(OtpViewModel presenter) {
		this.presenter = presenter;
		synchronized (this) {
			// Bit 0x8 is part of all three re-read masks, so a new presenter causes each LiveData
			// to be fetched and re-registered.
			mDirtyFlags |= 8L;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}

	@Override
	public final void onClick(int sourceId, View callbackArg) {
		OtpViewModel presenter = this.presenter;
		// With no presenter set, a click does nothing.
		boolean presenterJavaLangObjectNull = (presenter) != (null);
		if (presenterJavaLangObjectNull) {
			presenter.sendOtp();
		}
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// Taking the bits and zeroing them in one locked step means a change arriving during
			// this pass sets a fresh bit for the next pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		boolean javaLangBooleanViewModelResendEnabledGetValue = false;
		String viewModelPhoneNumberDataGetValue = null;
		OtpViewModel presenter = this.presenter;
		String javaLangStringViewModelResendLabelGetValue = null;
		androidx.lifecycle.LiveData<java.lang.Boolean> viewModelResendEnabled = null;
		androidx.lifecycle.LiveData<java.lang.String> viewModelPhoneNumberData = null;
		androidx.lifecycle.LiveData<java.lang.String> viewModelResendLabel = null;

		if ((dirtyFlags & 0x1fL) != 0) {

			// Each mask is its field's bit plus 0x8 and 0x10: 0x19 = 0x10|0x8|0x1, 0x1a is the
			// same for bit 0x2, and 0x1c for bit 0x4. A change to only the phone number (0x4)
			// therefore skips the first two blocks and leaves the button untouched.
			if ((dirtyFlags & 0x19L) != 0) {

				if (presenter != null) {
					viewModelResendLabel = presenter.getTextResend();
				}
				// Registration is redone even for a null LiveData, so field 0 follows whatever the
				// current presenter returns.
				updateLiveDataRegistration(0, viewModelResendLabel);

				if (viewModelResendLabel != null) {
					javaLangStringViewModelResendLabelGetValue = viewModelResendLabel.getValue();
				}
			}
			if ((dirtyFlags & 0x1aL) != 0) {

				if (presenter != null) {
					viewModelResendEnabled = presenter.getResendState();
				}
				updateLiveDataRegistration(1, viewModelResendEnabled);

				// safeUnbox maps a null Boolean to false, so the button stays disabled while there
				// is no presenter or no value yet.
				javaLangBooleanViewModelResendEnabledGetValue = ViewDataBinding.safeUnbox(
						viewModelResendEnabled != null ? viewModelResendEnabled.getValue() : null);
			}
			if ((dirtyFlags & 0x1cL) != 0) {

				if (presenter != null) {
					viewModelPhoneNumberData = presenter.getPhoneNumberData();
				}
				updateLiveDataRegistration(2, viewModelPhoneNumberData);

				if (viewModelPhoneNumberData != null) {
					viewModelPhoneNumberDataGetValue = viewModelPhoneNumberData.getValue();
				}
			}
		}
		if ((dirtyFlags & 0x1aL) != 0) {

			this.submitButton.setEnabled(javaLangBooleanViewModelResendEnabledGetValue);
		}
		if ((dirtyFlags & 0x10L) != 0) {

			// Only the full-refresh bit sets the listener, since the callback object never
			// changes.
			this.submitButton.setOnClickListener(this.callback);
		}
		if ((dirtyFlags & 0x19L) != 0) {

			TextViewBindingAdapter.setText(this.submitButton, javaLangStringViewModelResendLabelGetValue);
		}
		if ((dirtyFlags & 0x1cL) != 0) {

			TextViewBindingAdapter.setText(this.titleText, viewModelPhoneNumberDataGetValue);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Overwrites rather than ORs. 0x10 alone satisfies every mask in executeBindings, so
			// the next pass refreshes everything.
			mDirtyFlags = 0x10L;
		}
		requestRebind();
	}

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The variable id is not checked. Null clears the presenter, and any other type is
        // rejected with false.
        if (variable == null || variable instanceof OtpViewModel) {
            setPresenter((OtpViewModel) variable);
            return true;
        }
        return false;
    }
}
