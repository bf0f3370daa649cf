/*
 * Shows a dialog with a title, message and OK/Cancel buttons, whose texts are all fixed in the
 * constructor. Chained with* calls decide which of the title and buttons are visible, plus
 * cancelability and an optional listener. onCreate reads those fields once, when the dialog is
 * first shown. Pressing either button notifies the listener, if one is set, and then dismisses.
 */
package com.telvilor.main.branelia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvilor.main.R;

public class BraneliaCustomDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.text_view_title)
    TextView textViewTitle;

    @BindView(R.id.text_view_message)
    TextView textViewMessage;

    @BindView(R.id.button_ok)
    Button buttonOk;

    @BindView(R.id.button_cancel)
    Button buttonCancel;

    /**
     * All three default to hidden, so a dialog built without withShowOk or withShowCancel has no
     * buttons and can close only by cancelling.
     */
    private boolean showTitle = false;

    private boolean showOk = false;

    private boolean showCancel = false;

    private String title;

    private String message;

    private String okText;

    private String cancelText;

    private OnCustomButtonListener listener;

    /**
     * Texts may be null or empty; button labels then fall back to defaults in onCreate.
     */
    public BraneliaCustomDialog(Context context, String title, String message, String okText, String cancelText) {
        super(context);
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    public BraneliaCustomDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public BraneliaCustomDialog withListener(OnCustomButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public BraneliaCustomDialog withShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public BraneliaCustomDialog withShowOk(boolean showOk) {
        this.showOk = showOk;
        return this;
    }

    public BraneliaCustomDialog withShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public interface OnCustomButtonListener {
        void onOkClick();
        void onCancelClick();
    }


    /**
     * Only the two button ids act, and each one dismisses whether or not a listener is set.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.button_cancel) {
            if (listener != null) listener.onCancelClick();
            dismiss();
        } else if (id == R.id.button_ok) {
            if (listener != null) listener.onOkClick();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested after super.onCreate but still before setContentView, which is when this
        // request is allowed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.branelia_custom_dialog);

        ButterKnife.bind(this);

        textViewTitle.setText(title);

        textViewMessage.setText(message);

        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        textViewTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        buttonOk.setVisibility(showOk ? View.VISIBLE : View.GONE);

        buttonCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);

        // TextUtils.isEmpty covers both null and "", so either case gets the literal "ok" or
        // "cancel" label.
        buttonOk.setText(TextUtils.isEmpty(okText) ? "ok" : okText);

        buttonCancel.setText(TextUtils.isEmpty(cancelText) ? "cancel" : cancelText);

        buttonOk.setOnClickListener(this);

        buttonCancel.setOnClickListener(this);


    }
}
