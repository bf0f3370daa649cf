/*
 * Shows a modal alert whose title, message and two buttons are configured through chained with*
 * calls before show(). Each text setter also turns on that element's visibility, so unset elements
 * stay hidden. onCreate reads the stored fields once to fill the bound views. Any button press
 * forwards to the optional listener and then dismisses.
 */
package com.telvilor.main.branelia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvilor.main.R;

public class BraneliaALertDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.text_view_title)
    TextView textViewTitle;

    @BindView(R.id.text_view_message)
    TextView textViewMessage;

    @BindView(R.id.button_positive)
    Button buttonPositive;

    @BindView(R.id.button_negative)
    Button buttonNegative;

    private OnAlertButtonListener listener;

    /**
     * Title and buttons start hidden; only withTitle, withPositiveText and withNegativeText switch
     * them on.
     */
    private boolean showTitle = false;

    private boolean showPositive = false;

    private boolean showNegative = false;

    private String title;

    private String message;

    private String positiveText;

    private String negativeText;

    /**
     * The no-title feature must be requested before content is set, which is why this happens in
     * the constructor.
     */
    public BraneliaALertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public interface OnAlertButtonListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * Each with* method returns this, so calls can be chained.
     */
    public BraneliaALertDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public BraneliaALertDialog withListener(OnAlertButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public BraneliaALertDialog withMessage(String message) {
        this.message = message;
        return this;
    }

    public BraneliaALertDialog withNegativeText(String negativeText) {
        this.negativeText = negativeText;
        this.showNegative = true;
        return this;
    }

    public BraneliaALertDialog withPositiveText(String positiveText) {
        this.positiveText = positiveText;
        this.showPositive = true;
        return this;
    }

    public BraneliaALertDialog withTitle(String title) {
        this.title = title;
        this.showTitle = true;
        return this;
    }

    /**
     * The dialog dismisses even without a listener, so every button press closes it.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.button_negative) {
                listener.onNegativeClick();
            } else if (id == R.id.button_positive) {
                listener.onPositiveClick();
            }
        }
        dismiss();
    }

    /**
     * onCreate runs on the first show(), so with* calls made after that do not update the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_branelia_alert);

        ButterKnife.bind(this);

        // Stretches the dialog to the full window width while letting its height follow the
        // content.
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        textViewTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        buttonPositive.setVisibility(showPositive ? View.VISIBLE : View.GONE);

        buttonNegative.setVisibility(showNegative ? View.VISIBLE : View.GONE);

        textViewTitle.setText(title);

        textViewMessage.setText(message);

        buttonPositive.setText(positiveText);

        buttonNegative.setText(negativeText);

        buttonPositive.setOnClickListener(this);

        buttonNegative.setOnClickListener(this);
    }

}
