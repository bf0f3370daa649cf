/*
 * Fills the bank field of the add-account screen with the picked bank's name and stores its id on
 * the activity, which the save request later sends.
 */
package com.telvilor.main.branelia.activities

import bank.Bank
import com.telvilor.main.branelia.dialog.BankSelectionSheet
import com.google.android.material.textfield.TextInputEditText
import app.di3.ViewIds

class AddAccountBankPickListener(private val activity: BraneliaAddAccountActivity) : BankSelectionSheet.OnBankSelectedListener {

    override fun onBankSelected(bank: Bank) {
        activity.findViewById<TextInputEditText>(ViewIds.bankChoiceInput).setText(bank.bankName)
        BraneliaAddAccountActivity.setBankId(activity, bank.bankId)
    }
}
