package home

import app.adapter2.ItemAdapter
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.fragment.AppBaseFragment
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.branelia.activities.ActivationBraneliaActivity
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import com.telvilor.main.loyalty.point.PointsTransfer2Acitivity
import com.telvilor.main.model.Point
import com.telvilor.main.model.Teaser
import com.telvilor.main.outlet.activities.OutletPromoDetailActivity
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.promocode.activities.AllPromoCodeActivity
import app.dialog4.VerificationDialog
import outlet.model.OutletPromo
import outlet.model.Voucher
import app.points.PointsFragment
import ss.com.bannerslider.Slider
import theme.brand
import app.home.viewmodel.HomeViewModel

class HomeFragment : AppBaseFragment() {

    /**
     * Builds the [Slider] banner view used by [PromoSectionContent.Content].
     */
    private object BannerSliderFactory {
        private fun onSlideChanged(position: Int) {
            // Slide changes need no handling.
        }

        /**
         * Creates and configures a [Slider] view with the given [context].
         */
        fun create(context: Context): Slider {
            return Slider(context).apply {
                // The on-screen size comes from the AndroidView modifier (full width, 130 dp), not
                // from these fixed 100x100 pixel params.
                layoutParams = ViewGroup.LayoutParams(100, 100)
                setSlideChangeListener({ index: Int -> onSlideChanged(index) })
                hideIndicators()
            }
        }
    }

    /**
     * Banner slider with the promo outlets and a link to all promo codes below it.
     */
    inner class PromoSectionContent(private val promoOutlets: List<OutletPromo>) {

        @Composable
        fun Content() {
            Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                AndroidView(
                    factory = BannerSliderFactory::create,
                    modifier = Modifier.fillMaxWidth().height(130.dp),
                    update = { slider -> setup(slider) }
                )
                Row(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
                    // The weighted spacer takes the free width, pushing the link text to the right
                    // edge.
                    Spacer(modifier = Modifier.weight(1f))
                    // The clickable modifier comes after the padding, so only the text takes taps,
                    // not the 6 dp and 2 dp padding inside the border.
                    Text(
                        text = "Lihat Semua Promo >",
                        modifier = Modifier
                            .border(1.dp, Color.brand, RoundedCornerShape(4.dp))
                            .padding(start = 6.dp, top = 2.dp, end = 6.dp, bottom = 2.dp)
                            .clickable { openAllPromoCodes() },
                        color = Color.brand
                    )
                }
            }
        }

        /**
         * Sets up the [Slider] banner with outlet data, handles item-clicks (navigation to
         * outlet detail + event tracking), and activates looping with a 3 s interval.
         */
        fun setup(slider: Slider) {
            // With no promo outlets the slider gets no adapter, click listener, looping or
            // interval, so it stays empty.
            if (!promoOutlets.isEmpty()) {
                slider.setAdapter(ItemAdapter(promoOutlets))
                // The same list feeds ItemAdapter, so a slide position indexes promoOutlets
                // directly; the two must stay in the same order.
                slider.setOnSlideClickListener { position ->
                    val selectedOutlet = promoOutlets[position]
                    startActivity(
                        OutletPromoDetailActivity.newIntent(
                            EzeelinkApplication.instance,
                            selectedOutlet
                        )
                    )
                    // The event key is a fixed prefix followed by the tapped outlet's refId, sent
                    // after the detail screen is requested.
                    trackEvent("2131951983/" + selectedOutlet.refId)
                }
                slider.setLoopSlides(true)
                // Each slide shows for 3000 ms (3 s) before the next one.
                slider.setInterval(3000)
            }
        }
    }

    /**
     * Opens the full list of all promo codes.
     */
    private fun openAllPromoCodes() {
        startActivity(Intent(getActivity(), AllPromoCodeActivity::class.java))
    }

    private fun startLoading() {
        viewModel.setLoading(true)
    }

    /**
     * Renders voucher items into a lazy row; each item is drawn by [showDranoToItem].
     */
    inner class PromoRowBuilder(private val vouchers: List<Voucher>) {
        fun build(lazyRow: LazyListScope) {
            lazyRow.items(vouchers.size) { position ->
                renderPromoItem(vouchers[position], position)
            }
        }

        @Composable
        private fun renderPromoItem(voucher: Voucher, position: Int) {
            // The first and last flags come from position; a single voucher is both first and
            // last. An empty list renders no items.
            showDranoToItem(voucher, position == 0, position == vouchers.size - 1)
        }
    }

    /**
     * Asks the view model to refresh the home data.
     */
    inner class RefreshAction(private val viewModel: HomeViewModel) {
        fun refresh() {
            viewModel.refreshAll()
        }
    }

    /**
     * Renders the profile header with the current profile and count values.
     */
    inner class ProfileCardContent(
        private val profileState: State<Profile?>,
        private val countState: State<Int>
    ) {
        @Composable
        fun render() {
            showProfileHeader(profileState.value, countState.value)
        }
    }

    /**
     * Renders the main home screen content.
     */
    inner class HomeColumnContent(private val viewModel: HomeViewModel) {
        @Composable
        fun renderColumn(padding: PaddingValues) {
            showHomeScreen(viewModel)
        }
    }

    /**
     * Reloads the dashboard data from the ViewModel.
     * */
    inner class ReloadAction(private val viewModel: HomeViewModel) {
        fun reload() {
            viewModel.fetchDashboard()
        }
    }

    /**
     * Shows the profile verification dialog.
     */
    inner class ShowProfileDialogAction(private val profile: Profile) {
        fun show() {
            // The cast requires the fragment to be hosted by MainV2Activity and throws for any
            // other host activity.
            val dialog = VerificationDialog(getActivity() as MainV2Activity, profile)
            dialog.show()
        }
    }

    /**
     * Opens the BraneLia home/main screen via [HomeBraneliaActivity].
     */
    inner class OpenBraneliaHomeAction {
        fun open() {
            // requireContext throws if the fragment is no longer attached when the action runs.
            startActivity(Intent(requireContext(), HomeBraneliaActivity::class.java))
        }
    }

    /**
     * Handles click on the BraneLia card.
     * If the user is not logged in, runs [onScanResult] and opens the activation screen afterwards.
     * If logged in, navigates to [ActivationBraneliaActivity] directly.
     */
    inner class BraneliaClickAction(private val viewModel: HomeViewModel) {
        fun onClick() {
            // When the user is logged out, the activation screen opens later through onScanResult;
            // when logged in, it opens right away.
            if (!viewModel.isLoggedIn()) {
                onScanResult(action = OpenBraneliaActivationAction()::open)
            } else {
                startActivity(Intent(requireContext(), ActivationBraneliaActivity::class.java))
            }
        }

        /**
         * Opens the BraneLia activation screen via [ActivationBraneliaActivity].
         */
        private inner class OpenBraneliaActivationAction {

            fun open() {
                startActivity(Intent(requireContext(), ActivationBraneliaActivity::class.java))
            }
        }
    }

    /**
     * Asks the view model to fetch the BraneLia data.
     */
    inner class OpenPageAction(private val viewModel: HomeViewModel) {
        fun open() {
            viewModel.fetchBranelia()
        }
    }

    /**
     * Asks the view model to fetch the Ezeepoints data.
     */
    inner class OpenOtherPageAction(private val viewModel: HomeViewModel) {
        fun open() {
            viewModel.fetchEzeepoints()
        }
    }

    /**
     * Handles click on the points transfer button.
     * Hides the dialog first; if the user is logged in, launches the points transfer flow,
     * otherwise runs [onScanResult] and launches it afterwards.
     */
    inner class PointsTransferClickAction(
        private val dialogVisible: MutableState<Boolean>,
        private val viewModel: HomeViewModel,
        private val profileState: State<Profile?>
    ) {
        fun onClick() {
            // The dialog closes in both branches, including when login is still pending.
            dialogVisible.value = false
            if (viewModel.isLoggedIn()) {
                OpenPointsTransferAction().open()
            } else {
                // The transfer flow is handed to onScanResult to run later instead of starting
                // now.
                onScanResult(action = OpenPointsTransferAction()::open)
            }
        }

        /**
         * Launches [PointsTransfer2Acitivity] with the current profile's point data.
         */
        private inner class OpenPointsTransferAction() {
            fun open() {
                // A missing profile or ezeePoint falls back to a new Point(). The result returns
                // under PointsFragment.requestCode.
                startActivityForResult(
                    PointsTransfer2Acitivity.newIntent(context, profileState.value?.ezeePoint ?: Point()),
                    PointsFragment.requestCode
                )
            }
        }
    }

    /**
     * Passes the clicked teaser to [onTeaserClicked].
     */
    inner class OpenTeaserAction(private val teaser: Teaser) {
        fun open() {
            onTeaserClicked(teaser)
        }
    }
}
