/*
 * Lets the user pick one phone number from a list of MsisdnInfo entries, showing one radio button
 * per entry and reporting the pick through PhoneSelectionListener when the verification area is
 * tapped. The checked-change callback keeps selectedText and selectedValue in step with what the
 * user picks. Until the user changes the selection, the click handler falls back to the first
 * entry, which is the one checked at creation.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import com.telvilor.main.R
import app.payment.model2.MsisdnInfo

class PhoneNumberChoiceDialog(
    activity: Activity, title: String?, subtitle: Int?, okText: Long?,
    amount: Double?, cancelText: String?,
    verification: String?, transParam: Long?,
    private val choices: ArrayList<MsisdnInfo>?
) : Dialog(activity), View.OnClickListener {

    private var listener: PhoneSelectionListener? = null
    private var selectedText: String? = null
    private var selectedValue: String? = null

    init {
        setCancelable(false)
        setOwnerActivity(activity)
    }

    /**
     * Runs only when the user changes the selection, because the first button is checked before
     * this callback is attached; the button's tag holds the msisdnId and its text the msisdn.
     */
    private fun onRadioChecked(radioGroup: RadioGroup, checkedId: Int) {
        var valueTmp: String
        val choiceTag = findViewById<RadioButton>(checkedId)
        selectedText = choiceTag.text.toString()
        valueTmp = choiceTag.tag.toString()
        selectedValue=valueTmp
    }

    fun getChoices(): ArrayList<MsisdnInfo>? {
        return choices
    }

    fun setListener(listener: PhoneSelectionListener): PhoneNumberChoiceDialog {
        this.listener = listener
        return this
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.relatifLayoutVerification) {
            // With no change event yet, selectedValue is taken from the first choice to match the
            // pre-checked first button; when choices is null or empty, both values reach the
            // listener as null.
            if (selectedValue == null) {
                val size = choices?.size
                if (size!=null) {
                    if (size > 0) {
                        for (i in 0 until size) {
                            selectedValue = getChoices()?.get(0)?.msisdnId
                        }
                    }
                }

                listener?.onPhoneSelected(selectedText, selectedValue)
            } else {
                listener?.onPhoneSelected(selectedText, selectedValue)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_branelia_detected_with_other_account)
        // This replaces the non-cancelable setting from init, so once shown the dialog can be
        // closed with back or an outside tap.
        setCancelable(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // group the radio buttons are added to
        val radioGroup = findViewById<ViewGroup>(R.id.radioGroupChoosePhoneNumber)

        // add a radio button per choice
        val size = choices?.size
        if (size!=null) {
            if (size > 0) {
                for (i in 0 until size) {
                    val radioButton = RadioButton(context)
                    // Ids equal list indexes: three choices give ids 0, 1 and 2, and
                    // onRadioChecked looks up the checked button by that id.
                    radioButton.id = i
                    radioButton.text = getChoices()?.get(i)?.msisdn
                    radioButton.isChecked = i == 0
                    radioButton.tag = getChoices()?.get(i)?.msisdnId
                    selectedText = getChoices()?.get(0)?.msisdn
                    radioGroup.addView(radioButton)
                }
            }


            // The change listener is attached only after every button has been added, and only
            // when choices is non-null.
            findViewById<RadioGroup>(R.id.radioGroupChoosePhoneNumber).setOnCheckedChangeListener { radioGroup, checkedId ->
                onRadioChecked(
                    radioGroup,
                    checkedId
                )
            }
        }
        findViewById<RelativeLayout>(R.id.relatifLayoutVerification).setOnClickListener(this)
    }

    interface PhoneSelectionListener {
        fun onPhoneSelected(phoneNumber: String?, phoneNumberId: String?)
    }
}
