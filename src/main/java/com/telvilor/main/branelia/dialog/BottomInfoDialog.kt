/*
 * Bottom sheet with a fixed title, description and button label. It switches the app locale from
 * the card first, so the strings load in English or Indonesian. It closes on either the close icon
 * or the button.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.databinding.PendingUpgradeDialogBinding
import app.model.Card
import app.util2.LocaleHelper
import com.telvilor.main.R
import dialog.AppBottomSheetDialog

class BottomInfoDialog(activity: Activity, private val braneliaData: Card) : AppBottomSheetDialog(activity) {

    init {
        setOwnerActivity(activity)
    }

    /**
     * Inflated at construction from the dialog context; onCreate later sets it as the content.
     */
    private val binding = PendingUpgradeDialogBinding.inflate(LayoutInflater.from(context))

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    private fun onDismissClicked(v: View) {
        dismiss()
    }

    /**
     * The locale must change before the getString calls, or the texts come back in the previous
     * language.
     */
    private fun applyLanguage(languageCode: String) {
        LocaleHelper.setLocale(context, languageCode)

        binding.title.text = context.getString(R.string.branelia_bottom_dialog_title)
        binding.description.text = context.getString(R.string.branelia_bottom_dialog_desc)
        binding.buttonOke.text = context.getString(R.string.branelia_bottom_dialog_button)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Cards where isIdentityTypeTwo() holds get English; all others get Indonesian.
        if (braneliaData.isIdentityTypeTwo()) applyLanguage("en")
        else applyLanguage("id")

        binding.imageClose.setOnClickListener { onCloseClicked(it) }
        binding.buttonOke.setOnClickListener { onDismissClicked(it) }
    }
}
