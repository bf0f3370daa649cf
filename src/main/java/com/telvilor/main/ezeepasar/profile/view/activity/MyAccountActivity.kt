/*
 * Shows the user's account header and a three-tab pager, all fed by LiveData from
 * MyAccountViewModel. onCreate wires the observers, the email-verification button and the pager.
 * onResume then requests the cart count and profile, and their results come back through the
 * observers to update the toolbar badge, photo, name, join date and verification state. Loading
 * state drives one shared progress dialog, and a verification-email request ends in an info dialog
 * or an error snackbar.
 */
package com.telvilor.main.ezeepasar.profile.view.activity

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import account2.MyAccountViewModel
import app.activity.BaseActivity
import app.customer.Customer
import app.databinding.ActivityMyAccountBinding
import app.dialog3.InfoDialog
import app.network2.ErrorMessage2
import app.profile.fragment.AccountFragment
import app.profile.fragment.SecurityFragment
import app.profile.fragment.SettingsFragment
import app.util.createProgressDialog
import app.util.formatWithPattern
import app.util.showErrorSnackbar
import app.util2.CircleTransformation
import com.telvilor.main.R
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Account screen with Informasi, Keamanan and Pengaturan tabs.
 */
class MyAccountActivity : BaseActivity() {

    private val binding by lazy {
        ActivityMyAccountBinding.inflate(LayoutInflater.from(this))
    }

    private val viewModel by viewModel<MyAccountViewModel>()

    /**
     * Created in onCreate before the observers are registered, because setLoading reads it.
     */
    private lateinit var progressDialog: ProgressDialog

    /**
     * With this behavior flag only the visible tab's fragment is resumed, while the others stay
     * started, so a tab's onResume runs again each time it becomes current.
     */
    private inner class MyAccountPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Called only when the fragment manager has no fragment for a position yet, so each tab is
         * built once and then reused. With getCount at 3, the pager never reaches the else branch.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> AccountFragment.create()
                1 -> SecurityFragment.create()
                2 -> SettingsFragment.create()
                else -> AccountFragment.create()
            }
        }

        override fun getCount(): Int = 3
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> "Informasi"
                1 -> "Keamanan"
                2 -> "Pengaturan"
                else -> ""
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setToolbar(binding.toolbar)

        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        // A successful verification email only opens an info dialog, and the emitted value is
        // ignored.
        viewModel.cartSize.observe(this) { onCartSizeChanged(it) }
        viewModel.profile.observe(this) { onProfileChanged(it) }
        viewModel.loading.observe(this) { setLoading(it) }
        viewModel.successSendEmail.observe(this) { showDialog() }
        viewModel.errorSendEmail.observe(this) { onErrorMessage(it) }

        binding.buttonEmailVerification.setOnClickListener { viewModel.verifyEmail() }

        binding.viewPager.adapter = MyAccountPagerAdapter(supportFragmentManager)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    /**
     * Refetches on every return to the screen, for example after leaving the cart, so the badge
     * and profile pick up changes made elsewhere.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshCart()
        viewModel.fetchProfile()
    }

    override fun onCartClick() {
        // A logged-out user's cart opens once signed in. A logged-in user opens the cart at once.
        if (!viewModel.isLoggedIn()) {
            requireLogin { startActivity(Intent(applicationContext, CartActivity::class.java)) }
            return
        }
        startActivity(Intent(applicationContext, CartActivity::class.java))
    }

    private fun onCartSizeChanged(cartSize: Int) {
        binding.toolbar.setCartSize(cartSize)
    }

    private fun onProfileChanged(profile: Customer?) {
        if (profile == null) {
            return
        }
        binding.imageViewProfile.apply {
            // A null or empty photo passes null to Picasso, which then shows the placeholder
            // instead of loading anything.
            Picasso.get().load(if (profile.photo.isNullOrEmpty()) { null } else { Uri.parse(profile.photo) })
                .placeholder(R.drawable.ic_ezeepasar_white)
                .error(R.drawable.ic_ezeepasar_white)
                .fit()
                .centerCrop()
                .transform(CircleTransformation())
                .into(this)
        }
        binding.textViewName.text = profile.name
        // With no createdDate the text is set to null, which clears the line. Otherwise it is the
        // member_sejak string, a space, then the date in MMMM yyyy form.
        binding.textViewJoinDate.text = profile.createdDate?.let { "${getResources().getString(R.string.member_sejak)} ${it.formatWithPattern("MMMM yyyy")}" }

        // Verified users get a badge after their name and no verification prompt. Unverified users
        // get the badge cleared and the prompt shown.
        if (profile.isEmailVerified) {
            binding.textViewName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_profile_verified, 0)
            binding.layoutEmailVerification.visibility = View.GONE
        } else {
            binding.textViewName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.layoutEmailVerification.visibility = View.VISIBLE
        }
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    private fun showDialog() {
        InfoDialog().show(supportFragmentManager, "")
    }

    private fun onErrorMessage(message: ErrorMessage2) {
        showErrorSnackbar(Snackbar.make(binding.root, message.toString(), Snackbar.LENGTH_SHORT))
    }
}
