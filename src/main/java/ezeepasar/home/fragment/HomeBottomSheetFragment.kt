/*
 * Fills the market menu sheet from a view model and routes its taps. onViewCreated shows the
 * account header or the sign-in prompt from the stored login state and binds view-model data to
 * the profile header and wallet card. It then gives every tappable view one click handler and
 * starts the profile and wallet requests. onClick matches the tapped view to a page, launches it
 * and closes the sheet. The wallet card's callbacks do the same for its own pages, and its refresh
 * reloads the wallet data.
 */
package ezeepasar.home.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.BaseActivity
import app.catalog.UserManager
import app.customer.Customer
import app.databinding.BottomSheetMenuBarBinding
import app.util.formatWithPattern
import app.util2.CircleTransformation
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.picasso.Picasso
import com.telvilor.main.R
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.branelia.activities.ActivationBraneliaActivity
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import com.telvilor.main.branelia.activities.TopUpBraneliaActivity
import com.telvilor.main.ezeepasar.category.view.activity.CategoryActivity
import com.telvilor.main.ezeepasar.history.view.activity.HistoryOrderActivity
import com.telvilor.main.ezeepasar.home.activity.AboutUsActivity
import com.telvilor.main.ezeepasar.home.activity.AgenActivity
import com.telvilor.main.ezeepasar.home.activity.HowToShopActivity
import com.telvilor.main.ezeepasar.home.activity.HowToContactUsActivity
import com.telvilor.main.ezeepasar.home.view.customeview.BraneliaView
import com.telvilor.main.ezeepasar.profile.view.activity.MyAccountActivity
import com.telvilor.main.ezeepasar.profile.view.activity.PrivacyActivity
import com.telvilor.main.ezeepasar.promo.view.activity.PromoBannersActivity
import helper.ContactHelper
import home.viewmodel.MenuBarViewModel
import navigation.HomeNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The market toolbar's menu sheet (bottom_sheet_menu_bar): the signed-in user's name and photo,
 * which open the account, or the sign-in prompt; the wallet card; the market's pages (products,
 * promos, order history, about us, how to shop, agents, contact, privacy); the social links and the
 * way back to the app's home. A tap opens its page and closes the sheet.
 */
class HomeBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener, BraneliaView.BraneliaListener {

    /**
     * Obtained lazily through Koin on first access, which here is the first observe call.
     */
    private val viewModel by viewModel<MenuBarViewModel>()

    /**
     * Set in onCreateView; every later callback reads it, so none may run before the view exists.
     */
    private lateinit var binding: BottomSheetMenuBarBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetMenuBarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the stored login flag right away, so the header is right before the profile request
        // answers. A later loginRequired event switches to the prompt.
        showAccount(UserManager.isLoggedIn())
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed even
        // if the fragment instance lives on.
        viewModel.profile.observe(viewLifecycleOwner) { showProfile(it) }
        viewModel.loginRequired.observe(viewLifecycleOwner) { showAccount(false) }
        viewModel.showBranelia.observe(viewLifecycleOwner) { binding.braneliaView.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.loadingBranelia.observe(viewLifecycleOwner) { binding.braneliaView.setLoading(it) }
        viewModel.errorBranelia.observe(viewLifecycleOwner) { binding.braneliaView.setError(it) }
        viewModel.branelia.observe(viewLifecycleOwner) { binding.braneliaView.setBranelia(it) }
        binding.braneliaView.setListener(this)
        with(binding) {
            // All 16 views share this fragment as their click handler. onClick tells them apart by
            // comparing the tapped view against the bound views.
            listOf(
                imageClose, layoutDetailAccount, buttonIn, textViewRegisterHere, textViewProduct,
                textViewPromo, textViewHistory, textViewAboutUs, textViewWayShopping, textViewBeAgent,
                textViewCallUs, textViewPrivacy, textViewBackHome, buttonFacebook, buttonInstagram,
                buttonWhatsApp
            ).forEach { it.setOnClickListener(this@HomeBottomSheetFragment) }
        }
        // The requests start only after the observers are attached, so their results reach the
        // views.
        viewModel.fetchProfile()
        viewModel.fetchBranelia()
    }

    /** The account header for a signed-in user, else the sign-in prompt. */
    private fun showAccount(loggedIn: Boolean) {
        binding.linearLayoutAccount.visibility = if (loggedIn) View.VISIBLE else View.GONE
        binding.linearLayoutNeedLogin.visibility = if (loggedIn) View.GONE else View.VISIBLE
    }

    private fun showProfile(profile: Customer?) {
        if (profile == null) return
        // A null or empty photo is passed as a null Uri, which makes no request and leaves the
        // placeholder shown.
        Picasso.get().load(if (profile.photo.isNullOrEmpty()) null else Uri.parse(profile.photo))
            .placeholder(R.drawable.ic_ezeepasar_white)
            .error(R.drawable.ic_ezeepasar_white)
            .fit()
            .centerCrop()
            .transform(CircleTransformation())
            .into(binding.imageViewProfile)
        binding.textViewName.text = profile.name
        // With no creation date the text is set to null, which clears the line. Otherwise the date
        // shows as the full month name and four-digit year after the member-since label.
        binding.textViewDate.text = profile.createdDate?.let { "${getString(R.string.member_sejak)} ${it.formatWithPattern("MMMM yyyy")}" }
    }

    /**
     * Every tap ends in dismiss, so the close icon, which matches no branch, only closes the
     * sheet.
     */
    override fun onClick(view: View?) {
        val activity = requireActivity()
        when (view) {
            binding.layoutDetailAccount -> open(MyAccountActivity::class.java)
            // Sign-in opens only when the host is a BaseActivity; otherwise the tap just closes
            // the sheet.
            binding.buttonIn, binding.textViewRegisterHere -> (activity as? BaseActivity)?.goToLoginPage()
            binding.textViewProduct -> open(CategoryActivity::class.java)
            binding.textViewPromo -> open(PromoBannersActivity::class.java)
            binding.textViewHistory -> open(HistoryOrderActivity::class.java)
            binding.textViewAboutUs -> open(AboutUsActivity::class.java)
            binding.textViewWayShopping -> open(HowToShopActivity::class.java)
            binding.textViewBeAgent -> open(AgenActivity::class.java)
            binding.textViewPrivacy -> open(PrivacyActivity::class.java)
            binding.textViewCallUs -> open(HowToContactUsActivity::class.java)
            binding.buttonWhatsApp -> ContactHelper.show(activity)
            binding.buttonFacebook -> HomeNavigator.openLayoutFirst(activity)
            binding.buttonInstagram -> HomeNavigator.openLayoutSecond(activity)
            // With CLEAR_TOP, when the home activity is already in the task, the activities above
            // it are finished rather than a new home being stacked on top of them.
            binding.textViewBackHome ->
                startActivity(Intent(activity, MainV2Activity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        dismiss()
    }

    private fun open(page: Class<*>) {
        startActivity(Intent(requireContext(), page))
    }

    /**
     * Reloads the wallet data; the results reach the card through the wallet observers set in
     * onViewCreated.
     */
    override fun onRefresh() {
        viewModel.fetchBranelia()
    }

    /**
     * Each wallet card action opens its page and closes the sheet, like the menu taps.
     */
    override fun onActivateClick() {
        open(ActivationBraneliaActivity::class.java)
        dismiss()
    }

    override fun onTopUpClick() {
        open(TopUpBraneliaActivity::class.java)
        dismiss()
    }

    override fun onDetailClick() {
        open(HomeBraneliaActivity::class.java)
        dismiss()
    }
}
