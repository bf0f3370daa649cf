/*
 * Declares the data binding for a PIN entry screen, driven by an OtpViewModel. The generated
 * subclass implements setPinViewModel, stores the model in mPinViewModel and schedules a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.registration.viewmodel2.OtpViewModel;

import me.philio.pinentry.PinEntryView;

public abstract class PinEntryBinding extends ViewDataBinding {
    public final Button buttonConfirm;
    /**
     * Holds the view model set through setPinViewModel; it stays null until that setter runs.
     */
    protected OtpViewModel mPinViewModel;
    public final TextView textViewMessage;

    protected PinEntryBinding(Object obj, View view, int localFieldCount, Button button, Button button2, Button button3, PinEntryView pinEntryView, TextView textView, TextView textView2) {
        super(obj, view, localFieldCount);
        this.buttonConfirm = button2;
        this.textViewMessage = textView2;
    }

    public abstract void setPinViewModel(OtpViewModel otpViewModel);

    public OtpViewModel getPinViewModel() {
        return mPinViewModel;
    }
}
