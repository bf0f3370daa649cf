/*
 * Bottom sheet offering an upgrade, with its texts shown in English or Indonesian depending on the
 * card settings. The view binding is inflated in init so it exists before onCreate. onCreate sets
 * the binding as content, picks the language and wires the close and upgrade buttons. The upgrade
 * tap goes to the listener set by setListener, and only the close button dismisses the sheet.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.telvilor.main.R
import app.databinding.PrimeSuccessDialogBinding
import dialog.AppBottomSheetDialog
import app.model.Card
import app.util2.LocaleHelper

class PrimeUpgradeDialog(activity: Activity, settings: Card?) : AppBottomSheetDialog(activity) {

    private val binding: PrimeSuccessDialogBinding
    private var settings: Card? = settings
    private var upgradeListener: PrimeUpgradeListener? = null

    init {
        setOwnerActivity(activity)
        val binding: PrimeSuccessDialogBinding = PrimeSuccessDialogBinding.inflate(LayoutInflater.from(getContext()))
        this.binding = binding
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Does not dismiss; closing after the upgrade is left to the listener.
     */
    private fun onUpgradeClick(view: View) {
        upgradeListener?.onUpgrade()
    }

    fun setListener(listener: PrimeUpgradeListener): PrimeUpgradeDialog {
        this.upgradeListener = listener
        return this
    }

    /**
     * Changes the locale through LocaleHelper first, so the strings read next come from the chosen
     * language's resources.
     */
    private fun applyLanguage(lang: String) {
        LocaleHelper.setLocale(context, lang)

        binding.title.text = context.getString(R.string.upgrade_branelia_prime_title);
        binding.description.text = context.getString(R.string.upgrade_branelia_prime_desc);
        binding.buttonSeeAll.text = context.getString(R.string.upgrade_branelia_prime_btn);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dialogView: View = binding.getRoot()
        setContentView(dialogView)

        // Uses English only when isIdentityTypeTwo() is true; false or null settings give
        // Indonesian.
        if (this.settings?.isIdentityTypeTwo() == true)
            applyLanguage("en")
        else
            applyLanguage("id")

        binding.imageClose.setOnClickListener(View.OnClickListener { view -> onCloseClick(view) })
        binding.buttonSeeAll.setOnClickListener(View.OnClickListener { view -> onUpgradeClick(view) })
    }

    interface PrimeUpgradeListener {
        fun onUpgrade()
    }
}
