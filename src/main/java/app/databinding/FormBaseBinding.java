/*
 * Abstract data-binding base for a form layout. Subclasses pass in all of the form's views, and
 * this class forwards the observable-field count to ViewDataBinding. It keeps the input field and
 * the message text for callers.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FormBaseBinding extends ViewDataBinding {

    /**
     * Text field where user put input.
     */
    @NonNull
    public final TextInputEditText inputEditText;

    @NonNull
    public final TextView messageText;

    protected FormBaseBinding(Object bindingComponent, View root, int localFieldCount,
                              Button buttonGooglePlayService, Button buttonEzeeWallet, Button buttonManualAdjustment,
                              Button buttonCash, Button buttonSecondaryAction, CheckBox checkbox, TextInputEditText inputEditText,
                              TextInputEditText editText2, ImageView logo, LinearLayout secondButtonSection, TextInputLayout textInputLayout1,
                              TextInputLayout textInputLayout2, TextView mainTitle, TextView messageText) {
        // localFieldCount sizes the base class's table of observed fields, so any local field id a
        // subclass uses must be below it.
        super(bindingComponent, root, localFieldCount);
        this.inputEditText = inputEditText;
        this.messageText = messageText;
    }
}
