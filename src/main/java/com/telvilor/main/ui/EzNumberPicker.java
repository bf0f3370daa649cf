/*
 * A numeric stepper made of minus and plus buttons around an editable field, bounded by minNumber
 * and maxNumber. Every change to the text, whether typed, from a button or from setNumber, passes
 * through onTextChanged. That method normalizes the digits, clamps the value into range, updates
 * which buttons are enabled and then reports the value to the listener. The buttons only write the
 * old value plus or minus 1 into the field and rely on that pass to clamp it.
 */
package com.telvilor.main.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telvilor.main.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.di3.EzNumberPickerStyleable;

public class EzNumberPicker extends LinearLayout implements View.OnClickListener, TextWatcher {

    private FloatingActionButton minButton;
    private EditText numberText;
    private FloatingActionButton plusButton;

    /**
     * Default range is 0 to 999. A maxNumber of -1 turns off the upper clamp and keeps plus
     * enabled.
     */
    private long minNumber = 0;
    private long maxNumber = 999;

    private NumberPickerListener listener;
    /**
     * Remembered so that later setMinNumber or setMaxNumber calls don't re-enable the buttons of a
     * disabled picker.
     */
    private boolean enabled = true;

    public EzNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ezeepasar_number_picker, this, true);
        minButton = view.findViewById(R.id.fab_min);
        numberText = view.findViewById(R.id.edit_text);
        plusButton = view.findViewById(R.id.fab_plus);

        numberText.addTextChangedListener(this);

        minButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, EzNumberPickerStyleable.NUMBER_PICKER_ATTRS, 0, 0);

            // Both buttons read the same attribute at index 0, defaulting to enabled.
            // onTextChanged later recomputes their state from the value.
            minButton.setEnabled(typedArray.getBoolean(0, true));
            plusButton.setEnabled(typedArray.getBoolean(0, true));
            typedArray.recycle();
        }
    }

    public long getMaxNumber() {
        return maxNumber;
    }

    // this is called when you want the current value of the EditText
    public long getNumber() {
        // Returns 0 when the field is empty or not a valid long, so callers can't tell an empty
        // field from 0.
        if (numberText != null) {
            try {
                return Long.parseLong(numberText.getText().toString().trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }

    @Override
    public void onClick(View view) {

        //get the value in the EditText widget
        long oldValue = Long.parseLong(numberText.getText().toString().trim());

        // setText triggers onTextChanged synchronously. The listener therefore gets
        // onNumberChanged with the clamped value before onMinusClicked or onPlusClicked. For
        // example, minus at 0 writes -1, which is clamped back to 0.
        switch (view.getId()) {
            case R.id.fab_min:
                numberText.setText(String.valueOf(oldValue - 1));

                if (listener != null) {
                    listener.onMinusClicked();
                }
                break;
            case R.id.fab_plus:
                numberText.setText(String.valueOf(oldValue + 1));

                if (listener != null) {
                    listener.onPlusClicked();
                }
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watcher removes itself while it rewrites the text; otherwise each setText below
        // would re-enter this method. It is added back before the listener is called.
        numberText.removeTextChangedListener(this);

        try {
            // Parsing and rewriting drops leading zeros and surrounding spaces, so "007" becomes
            // "7", and the cursor moves to the end.
            long newValue = Long.parseLong(numberText.getText().toString().trim());
            numberText.setText(String.valueOf(newValue));
            numberText.setSelection(numberText.getText().length());

            if (newValue < minNumber) {
                numberText.setText(String.valueOf(minNumber));
                numberText.setSelection(1);
            } else if (newValue > maxNumber && maxNumber != -1) {
                numberText.setText(String.valueOf(maxNumber));
                numberText.setSelection(numberText.getText().length());
            }

            // Button state is computed from the unclamped value. With a range of 0 to 999, typing
            // 1500 shows 999 and disables plus, since 1500 is not below 999.
            minButton.setEnabled(newValue > minNumber);
            plusButton.setEnabled(newValue < maxNumber || maxNumber == -1);
        } catch(NumberFormatException e){
            // Empty or non-numeric text, such as after every digit is deleted, resets the field to
            // minNumber. Minus is then disabled and plus enabled.
            numberText.setText(String.valueOf(minNumber));
            numberText.setSelection(1);
            minButton.setEnabled(false);
            plusButton.setEnabled(true);
        }

        numberText.addTextChangedListener(this);

        if (listener != null) {
            listener.onNumberChanged(getNumber());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Enabling recomputes each button from the current value and bounds, so the field must hold a
     * parseable long. Disabling turns both buttons off regardless of the value.
     */
    public void setButtonEnable(Boolean enable) {
        if (enable) {

            long oldValue = Long.parseLong(numberText.getText().toString().trim());

            minButton.setEnabled(oldValue > minNumber);
            plusButton.setEnabled(oldValue < maxNumber || maxNumber == -1);
        } else {
            minButton.setEnabled(false);
            plusButton.setEnabled(false);
        }
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
        numberText.setEnabled(enable);

        setButtonEnable(enable);
    }

    public void setListener(NumberPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Changing a bound only refreshes button state. The current value is not re-clamped until the
     * text next changes.
     */
    public void setMaxNumber(long maxNumber) {
        this.maxNumber = maxNumber;

        setButtonEnable(enabled);
    }

    public void setMinNumber(long minNumber) {
        this.minNumber = minNumber;

        setButtonEnable(enabled);
    }

    // this is for setting the current value of the EditText
    public void setNumber(long number) {
        // Setting the text runs onTextChanged, so the number is clamped and the listener notified
        // just as for typed input.
        if (numberText != null) {
            numberText.setText(String.valueOf(number));
        }
    }

    public interface NumberPickerListener {
        void onMinusClicked();

        void onNumberChanged(long value);

        void onPlusClicked();
    }
}
