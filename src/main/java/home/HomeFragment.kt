/*
 * Draws the home tab from one HomeViewModel: showContent puts a top bar and showHomeScreen inside
 * EzeeTheme, and showHomeScreen stacks the error view, banner slider, verification prompt, points
 * card, upgrade banner, feature tiles, brand row and three promo rows in one column, with the
 * daily point view beside it. The show functions take an explicit Composer and change masks and
 * open and close every group and layout node by hand, so on each branch every start call needs its
 * matching end call, in reverse order. The inner classes are what those functions hand on: content
 * blocks that draw a card or a row, and small actions that start a screen, open a dialog or call
 * the view model. The remembered showEzeepoinDialog flag is shared: the points card sets it,
 * PointsTransferClickAction clears it, and EzeepointDialog receives it. Screens that need a
 * signed-in user have their start passed to requireLogin, and the notification screen's result
 * comes back through activityLauncher as the badge count.
 */
package home

import a1.currentValueOf
import a1.g1_2
import androidx.compose.runtime.Applier
import a1.v1_2

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composer
import com.telvilor.main.notification.activities.NotificationActivity
import com.telvilor.main.search.activities.SearchV2Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.d0_2
import androidx.lifecycle.LiveData

import app.fragment.AppBaseFragment


import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.TeaserDetailActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.bpr.BPRActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.dranoto.activities.ListDranoToForYouActivity
import com.telvilor.main.seltabex.activities.MySeltabexActivity
import com.telvilor.main.ezeepasar.home.activity.EzeepasarHomeActivity
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import com.telvilor.main.branelia.activities.UpgradeBraneliaPrimeActivity
import com.telvilor.main.branelia.dialog.BottomInfoDialog
import com.telvilor.main.branelia.dialog.PrimeUpgradeDialog
import com.telvilor.main.lanmerix.activities.LanmeRixActivity
import com.telvilor.main.model.Point
import com.telvilor.main.model.Teaser
import com.telvilor.main.model.appprofiling.AppProfiling
import com.telvilor.main.model.reward.BonusPoint
import com.telvilor.main.model.reward.CheckBonusAvailability
import com.telvilor.main.outlet.activities.AllBrandActivity
import com.telvilor.main.outlet.activities.BrandDetailPageActivity
import com.telvilor.main.outlet.activities.OutletPromoDetailActivity
import com.telvilor.main.ppob.pln.activities.ListPLNProductActivity
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataActivity
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.promocode.activities.DetailPromoCodeActivity
import com.telvilor.main.ui.customview.DailyPointView
import com.google.android.material.snackbar.Snackbar

import app.dialog4.BonusCasinoDialog
import app.dialog4.DailyPointClaimDialog
import dialogs.EzeepointDialog
import app.dialog4.PrimeFailedDialog

import app.network2.ErrorMessage2

import errorview.ErrorView

import events.RefreshEzeetunaiEvent
import app.di3.DailyBonusEvent

import app.util.applyErrorStyle
import app.util.formatNumber

import app.model.Card

import loading.LoadingDialog

import logging.Logger

import m1.f_2

import marketing.BannerMarketing
import marketing.BannerMarketingDialog
import dialog.ImageLoader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

import app.catalog.AppProfilingManager

import prompt.VerifyProfileBanner

import outlet.model.Outlet
import outlet.model.OutletPromo
import outlet.model.Voucher

import q0.c0_2
import q0.j0_2
import q0.k0_2
import q0.l0_2
import q0.m0_2
import q0.p0_2

import r1.f0_2

import ss.com.bannerslider.Slider

import theme.EzeeTheme

import v2.r_2

import app.home.viewmodel.HomeViewModel

import w0.b2_2
import w0.i1_2
import w0.m2_2
import w0.n1_2
import app.adapter2.ItemAdapter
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
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.telvilor.main.branelia.activities.ActivationBraneliaActivity
import com.telvilor.main.loyalty.point.PointsTransfer2Acitivity
import com.telvilor.main.promocode.activities.AllPromoCodeActivity
import app.dialog4.VerificationDialog
import app.points.PointsFragment
import theme.brand

/**
 * Home screen fragment drawn with Compose. onCreateView registers the result launcher, calls
 * loadHome and returns a ComposeView. onResume, setUserVisibleHint and the EventBus handlers reload
 * the point and branelia data (and the profile and daily bonus). onViewCreated turns one-shot view
 * model events into dialogs and screens.
 */
class HomeFragment : AppBaseFragment() {

    /**
     * Null until onCreateView registers it. ProfileHeaderContent launches NotificationActivity
     * through it with ?.launch, so a tap that comes before registration starts nothing. The
     * callback set in onCreateView turns the returned extra into the badge count.
     */
    internal var activityLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Koin's viewModel() returns a lazy holder. HomeViewModel is resolved on the first read of its
     * value, and later reads give that same instance for this fragment.
     */
    private val viewModelHolder: Lazy<HomeViewModel> = viewModel()

    /**
     * Every method, listener and inner class goes through this getter, so they all share the one
     * view model. The first read resolves it, and that needs the fragment to be attached.
     */
    internal val viewModel: HomeViewModel
        get() = viewModelHolder.value

    /**
     * One e-voucher card of a promo row; a tap opens DranoToPromoDetailActivity for dranoto.id.
     * Only the side values depend on the position: an edge gets 16 and an inner side 8. In a row
     * of three, the first card has 16 and 8, the middle one 8 and 8, and the last 8 and 16, while
     * a lone card has 16 on both sides. Top and bottom are 8 on every card.
     */
    fun showDranoToItem(
        dranoto: Voucher,
        isFirst: Boolean,
        isLast: Boolean,
        composer: Composer,
        changed: Int,
    ) {
        // Every call between this and endRestartGroup belongs to the card's restart group, so the
        // card can be recomposed by itself through the lambda registered at the end.
        val restartComposer = composer.startRestartGroup(1669012327)
        val paddingStart = v2.g_2.f(if (isFirst) 16f else 8f)
        val paddingEnd = v2.g_2.f(if (isLast) 16f else 8f)
        val elevation = v2.g_2.f(6f)
        val verticalPadding = 8f
        val paddingTop = v2.g_2.f(verticalPadding)
        val paddingBottom = v2.g_2.f(verticalPadding)
        // DranoToCardContent(dranoto) is handed in as the card body. The tap lambda sits on the
        // modifier together with the 220 value and the four side values, and 6f is passed as
        // elevation.
        w0.o_2.a(
            n0.h_2.e(
                c0_2.l(m0_2.y(f_2.i, v2.g_2.f(220f)), paddingStart, paddingTop, paddingEnd, paddingBottom),
                false, null, null,
                {
                    // The intent is built from the application context plus dranoto.id. It is
                    // started through the fragment, so it is launched from the fragment's host
                    // activity.
                    startActivity(
                        DranoToPromoDetailActivity.createIntent(EzeelinkApplication.getAppContext(), dranoto.id)
                    )
                },
                7, null
            ),
            null, 0L, 0L, null, elevation,
            h1.c_2.b(restartComposer, -819872141, true, DranoToCardContent(dranoto)) as (Composer, Int) -> Unit,
            restartComposer, 1769472, 30
        )
        // When endRestartGroup() gives a non-null scope, the lambda handed to it calls this function again with
        // the same arguments and bit 0 of changed set. Nothing is registered when it gives null.
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { nextComposer, _ ->
                showDranoToItem(dranoto, isFirst, isLast, nextComposer, changed or 1)
            }
        }
    }

    /**
     * Draws the Ezeepoint row: the icon first, then one of three parts, tested in order. While
     * isListLoading is true it shows the loading element; when pointState is non-null it shows an
     * ErrorView with pointState's text and a retry; otherwise it shows a column with the label and
     * the formatted balance. Loading is tested first, so an error that arrives while loading is
     * still true stays hidden until loading ends.
     */
    fun showEzeepointCard(
        balance: Point?,
        isListLoading: Boolean,
        pointState: ErrorMessage2?,
        modifier: f_2,
        callback: () -> Unit,
        composer: Composer,
        changed: Int,
        changed1: Int,
    ) {
        val restartComposer = composer.startRestartGroup(2122618613)
        // Bit 8 of changed1 means no modifier was given, and f_2.i is used then. This resolved
        // value is the one the restart lambda keeps.
        val rowModifier: f_2 = if ((changed1 and 8) != 0) f_2.i else modifier
        val dirty: Int
        val retry: () -> Unit
        // Bit 0x10 of changed1 means no callback was given: retry becomes an empty lambda and bits
        // 13 to 15 of changed are cleared, so changed = 0xffff gives dirty = 0x1fff. Without the
        // bit, dirty is changed as it is.
        if ((changed1 and 0x10) != 0) {
            retry = {}
            dirty = changed and 0xe000.inv()
        } else {
            retry = callback
            dirty = changed
        }
        val alignment = m1.a_2.a
        val verticalAlignment = alignment.g()
        // dirty shr 9 moves bits 10 to 12 down to bits 1 to 3, and 0xe keeps only those, so
        // rowChanged lies between 0 and 14. The bits 13 to 15 cleared above never reach it.
        val rowChanged = dirty shr 9 and 0xe
        // Opens the row. This group, the 1376089335 group below and the node are closed in reverse
        // order by the five calls after the row content.
        restartComposer.startReplaceableGroup(-1989997546)
        val arrangement = q0.c_2.a
        val horizontalArrangement = arrangement.f()
        // rowChanged is at most 14, so shr 3 leaves 0 or 1. Neither mask below keeps bit 0, so the
        // flag given to j0_2.b is 0 for every input.
        val policyChanged = rowChanged shr 3
        val rowPolicy = j0_2.b(
            horizontalArrangement, verticalAlignment, restartComposer,
            policyChanged and 0x70 or (policyChanged and 0xe)
        )
        restartComposer.startReplaceableGroup(1376089335)
        val rowDensity = restartComposer.currentValueOf(d0_2.e())
        val rowLayoutDirection = restartComposer.currentValueOf(d0_2.i())
        val nodeCompanion = d2.a_2.f
        val rowFactory = nodeCompanion.a()
        val rowMaterializer = c2.u_2.b(rowModifier)
        // Traced: rowChanged shl 3 and 0x70 keeps bits 4 to 6, shl 9 moves them to bits 13 to 15,
        // and 0x1c00 keeps only bits 10 to 12. So materializeChanged is 0 for every rowChanged.
        val materializeChanged = (rowChanged shl 3 and 0x70) shl 9 and 0x1c00
        if (restartComposer.applier !is Applier<*>) {
            a1.h_2.c()
        }
        // This is the node step. While inserting, a new node is made from rowFactory; otherwise
        // the node already in this slot is reused. Between disableReusing and enableReusing, the
        // policy, density and layout direction are written into it through rowUpdater, each with
        // its own setter from nodeCompanion.
        restartComposer.startReusableNode()
        if (restartComposer.inserting) {
            restartComposer.createNode(rowFactory)
        } else {
            restartComposer.useNode()
        }
        restartComposer.disableReusing()
        val rowUpdater = v1_2.a(restartComposer)
        v1_2.c(rowUpdater, rowPolicy, nodeCompanion.d())
        v1_2.c(rowUpdater, rowDensity, nodeCompanion.b())
        v1_2.c(rowUpdater, rowLayoutDirection, nodeCompanion.c())
        restartComposer.enableReusing()
        // The modifier is applied only after the node exists and its values are set. The flag,
        // materializeChanged shr 3 and 0x70, is 0.
        rowMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, materializeChanged shr 3 and 0x70)
        // These two content groups are the innermost ones of the row and are the first to close.
        restartComposer.startReplaceableGroup(2058660585)
        restartComposer.startReplaceableGroup(-326682743)
        // materializeChanged is 0, so the left side works out to ((0 and 0xe) and 0xb) xor 2 = 2.
        // The test does not pass, so this skip is never taken.
        if ((materializeChanged shr 9 and 0xe and 0xb xor 2) == 0 && restartComposer.skipping) {
            restartComposer.skipToGroupEnd()
        } else {
            // rowChanged shr 6 is 0 for any value up to 14, so the expression is ((0 or 6) and
            // 0x51) xor 0x10 = 0 xor 0x10 = 0x10. That is never 0, so the row's content is
            // composed on every pass.
            if (((rowChanged shr 6 and 0x70 or 6) and 0x51 xor 0x10) == 0 && restartComposer.skipping) {
                restartComposer.skipToGroupEnd()
            } else {
                // The icon is drawn before the state test, so it shows in the loading, error and
                // balance states alike.
                val icon = g2.b_2.c(R.drawable.ic_ezeepoint_v2, restartComposer, 0)
                val baseModifier = f_2.i
                n0.l_2.a(
                    icon, null, c0_2.m(baseModifier, 0f, 0f, v2.g_2.f(8f), 0f, 11, null),
                    null, null, 0f, null, restartComposer, 440, 120
                )
                // Each state has its own group key, so a change from one state to another removes
                // the old content instead of patching it.
                if (isListLoading) {
                    restartComposer.startReplaceableGroup(-751365803)
                    i1_2.a(null, f0_2.d(4293242470L), 0f, restartComposer, 48, 5)
                    restartComposer.endReplaceableGroup()
                } else if (pointState != null) {
                    restartComposer.startReplaceableGroup(-751365677)
                    // The text is pointState.toString(), so what the user reads depends on how
                    // ErrorMessage2 renders itself.
                    val message = pointState.toString()
                    // This group holds only the remembered retry wrapper and is closed before
                    // ErrorView is called.
                    restartComposer.startReplaceableGroup(-3686930)
                    // A new wrapper around retry is built and stored with updateRememberedValue only when retryChanged
                    // is true, or when rememberedValue() returned the Composer.Empty value. Otherwise the wrapper
                    // read back by rememberedValue() is passed to ErrorView.
                    val retryChanged = restartComposer.changed(retry)
                    var rememberedRetry = restartComposer.rememberedValue()
                    if (retryChanged || rememberedRetry === Composer.Empty) {
                        val retryAction: () -> Unit = { retry() }
                        rememberedRetry = retryAction
                        restartComposer.updateRememberedValue(rememberedRetry)
                    }
                    restartComposer.endReplaceableGroup()
                    // ErrorView gets the remembered wrapper, not retry itself; the wrapper calls
                    // whatever retry it captured when it was built.
                    ErrorView(null, message, rememberedRetry as () -> Unit, restartComposer, 0, 1)
                    restartComposer.endReplaceableGroup()
                } else {
                    restartComposer.startReplaceableGroup(-751365514)
                    restartComposer.startReplaceableGroup(-1113031299)
                    // The balance column goes through the same node steps as the row, with the
                    // plain f_2.i as its modifier and 0 for every flag.
                    val columnPolicy = q0.k_2.a(arrangement.g(), alignment.i(), restartComposer, 0)
                    restartComposer.startReplaceableGroup(1376089335)
                    val columnDensity = restartComposer.currentValueOf(d0_2.e())
                    val columnLayoutDirection = restartComposer.currentValueOf(d0_2.i())
                    val columnFactory = nodeCompanion.a()
                    val columnMaterializer = c2.u_2.b(baseModifier)
                    if (restartComposer.applier !is Applier<*>) {
                        a1.h_2.c()
                    }
                    restartComposer.startReusableNode()
                    if (restartComposer.inserting) {
                        restartComposer.createNode(columnFactory)
                    } else {
                        restartComposer.useNode()
                    }
                    restartComposer.disableReusing()
                    val columnUpdater = v1_2.a(restartComposer)
                    v1_2.c(columnUpdater, columnPolicy, nodeCompanion.d())
                    v1_2.c(columnUpdater, columnDensity, nodeCompanion.b())
                    v1_2.c(columnUpdater, columnLayoutDirection, nodeCompanion.c())
                    restartComposer.enableReusing()
                    columnMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
                    restartComposer.startReplaceableGroup(2058660585)
                    restartComposer.startReplaceableGroup(276693241)
                    // The fixed label comes first. The balance line below differs in getting
                    // n2.j_2.m.a() as an extra argument.
                    m2_2.c(
                        "ezeepoints", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                        restartComposer, 6, 64, 65534
                    )
                    // A null balance and a null balance.balance both fall back to 0, so the column
                    // shows formatNumber(0) instead of staying empty.
                    var balanceValue = 0L
                    if (balance != null) {
                        val pointBalance = balance.balance
                        if (pointBalance != null) {
                            balanceValue = pointBalance
                        }
                    }
                    m2_2.c(
                        formatNumber(balanceValue), null, 0L, 0L, null, n2.j_2.m.a(), null, 0L, null, null, 0L, 0,
                        false, 0, null, null, restartComposer, 0, 64, 65502
                    )
                    // Unwinds the column in reverse: the two content groups, its node, the
                    // 1376089335 group, the -1113031299 group and then the -751365514 state group.
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endNode()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                }
            }
        }
        // The row closes the same way: the two content groups, the row node, the 1376089335 group
        // and the -1989997546 group. All three state branches reach these five calls with the same
        // groups still open.
        restartComposer.endReplaceableGroup()
        restartComposer.endReplaceableGroup()
        restartComposer.endNode()
        restartComposer.endReplaceableGroup()
        restartComposer.endReplaceableGroup()
        // The restart lambda captures rowModifier and retry after the defaults were applied, and
        // passes changed1 on unchanged, so a restart resolves the same defaults again.
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            val finalModifier = rowModifier
            val finalRetry = retry
            scope.updateScope { nextComposer, _ ->
                showEzeepointCard(
                    balance, isListLoading, pointState, finalModifier, finalRetry, nextComposer, changed or 1, changed1
                )
            }
        }
    }

    /**
     * Hands the points card's inputs to BonusSectionContent. showHomeScreen passes
     * vm.isCardLoading as showDailyRewardIcon and vm.cardError as bonusCheck, and
     * BonusSectionContent receives them as isCardLoading and cardError. vm.isBonusVisible arrives
     * as showBonusDialog and decides whether the daily bonus link shows. Any of the four lambda
     * parameters can be swapped for a no-op by a bit of changed2.
     */
    fun showBonusSection(
        pointCard: Card?,
        showDailyRewardIcon: Boolean,
        bonusCheck: ErrorMessage2?,
        onEzeepoinClick: () -> Unit,
        onDailyRewardClick: () -> Unit,
        onRetrySync: () -> Unit,
        activePoint: Point?,
        isListLoading: Boolean,
        pointState: ErrorMessage2?,
        onRetryPoint: () -> Unit,
        showBonusDialog: Boolean?,
        showEzeepoinDialog: MutableState<Boolean>,
        composer: Composer,
        changed: Int,
        changed1: Int,
        changed2: Int,
    ) {
        val restartComposer = composer.startRestartGroup(-1119008275)
        var dirty: Int
        val ezeepoinClick: () -> Unit
        // Each default bit also clears that lambda's three bits in dirty: 8 clears 0x1c00 (bits 10
        // to 12), 0x10 clears 0xe000, 0x20 clears 0x70000 and 0x200 clears 0x70000000.
        // showHomeScreen passes changed2 = 0, so all four actions are the given ones and dirty
        // stays 136315400.
        if ((changed2 and 8) != 0) {
            ezeepoinClick = {}
            dirty = changed and 0x1c00.inv()
        } else {
            ezeepoinClick = onEzeepoinClick
            dirty = changed
        }
        val dailyRewardClick: () -> Unit
        if ((changed2 and 0x10) != 0) {
            dailyRewardClick = {}
            dirty = dirty and 0xe000.inv()
        } else {
            dailyRewardClick = onDailyRewardClick
        }
        val retrySync: () -> Unit
        if ((changed2 and 0x20) != 0) {
            retrySync = {}
            dirty = dirty and 0x70000.inv()
        } else {
            retrySync = onRetrySync
        }
        val retryPoint: () -> Unit
        if ((changed2 and 0x200) != 0) {
            retryPoint = {}
            dirty = dirty and 0x70000000.inv()
        } else {
            retryPoint = onRetryPoint
        }
        // The card body is BonusSectionContent, given the resolved lambdas, dirty, changed1 and
        // the fragment. showEzeepoinDialog is the same MutableState object that showHomeScreen
        // hands to EzeepointDialog, so a write to it from the card is visible there.
        w0.o_2.a(
            c0_2.i(f_2.i, v2.g_2.f(16f)), null, 0L, 0L, null, 0f,
            h1.c_2.b(
                restartComposer, -819917846, true,
                BonusSectionContent(
                    showBonusDialog, pointCard, showDailyRewardIcon, bonusCheck, ezeepoinClick, dailyRewardClick,
                    retrySync, dirty, showEzeepoinDialog, changed1, this, activePoint, isListLoading, pointState,
                    retryPoint
                )
            ) as (Composer, Int) -> Unit,
            restartComposer, 1572870, 62
        )
        // The restart lambda passes the resolved lambdas instead of the parameters, with changed1
        // and changed2 unchanged.
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { nextComposer, _ ->
                showBonusSection(
                    pointCard, showDailyRewardIcon, bonusCheck, ezeepoinClick, dailyRewardClick, retrySync,
                    activePoint, isListLoading, pointState, retryPoint, showBonusDialog, showEzeepoinDialog,
                    nextComposer, changed or 1, changed1, changed2
                )
            }
        }
    }

    /**
     * Despite the name, this draws an 85 x 85 brand card. Its title is the outlet name, or "Lihat
     * Semua" when the outlet or its name is null. Padding follows the same first/last rule as
     * showDranoToItem: 16 at the row edges and 8 elsewhere.
     */
    fun showSectionHeader(
        dto: Outlet?,
        isFirst: Boolean,
        isLast: Boolean,
        composer: Composer,
        changed: Int,
        changed1: Int,
    ) {
        val restartComposer = composer.startRestartGroup(-1013899642)
        // Bit 1 of changed1 forces the outlet to null. BrandListContent sets it for the extra last
        // card, so that card reads "Lihat Semua" and its tap opens AllBrandActivity.
        val outlet: Outlet? = if ((changed1 and 1) != 0) null else dto
        val paddingStart = v2.g_2.f(if (isFirst) 16f else 8f)
        val paddingEnd = v2.g_2.f(if (isLast) 16f else 8f)
        // A null outlet and an outlet with a null name both show "Lihat Semua", but only a null
        // outlet changes the tap. An unnamed outlet still opens its own BrandDetailPageActivity
        // through openBrand.
        var brandName = "Lihat Semua"
        if (outlet != null) {
            val name = outlet.name
            if (name != null) {
                brandName = name
            }
        }
        val padding = c0_2.m(f_2.i, paddingStart, 0f, paddingEnd, 0f, 10, null)
        val cardSize = 85f
        // A tap opens the brand's page, or all brands from the "Lihat Semua" card.
        w0.o_2.a(
            n0.h_2.e(m0_2.o(m0_2.y(padding, v2.g_2.f(cardSize)), v2.g_2.f(cardSize)), false, null, null, { openBrand(outlet) }, 7, null),
            null, 0L, 0L, null, 0f,
            h1.c_2.b(restartComposer, -819879124, true, BrandCardContent(outlet, this, brandName)) as (Composer, Int) -> Unit,
            restartComposer, 1572864, 62
        )
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { nextComposer, _ ->
                showSectionHeader(outlet, isFirst, isLast, nextComposer, changed or 1, changed1)
            }
        }
    }

    /**
     * Draws the "Brand Unggulan" title above a row built by BrandListContent. A null list draws
     * nothing at all, not even the title. An empty list still draws the title and a row holding
     * only the "Lihat Semua" card, because the row has dtos.size + 1 items.
     */
    fun showBrandSection(
        dtos: List<Outlet>?,
        composer: Composer,
        changed: Int,
    ) {
        val restartComposer = composer.startRestartGroup(317374436)
        // The early return still closes the restart group and registers the restart lambda.
        // Returning without endRestartGroup would leave the group open and unbalance the composer.
        if (dtos == null) {
            val scope = restartComposer.endRestartGroup()
            if (scope != null) {
                scope.updateScope { nextComposer, _ ->
                    showBrandSection(dtos, nextComposer, changed or 1)
                }
            }
            return
        }
        // The column that holds the title and the row; it is closed by the five calls after the
        // row.
        restartComposer.startReplaceableGroup(-1113031299)
        val baseModifier = f_2.i
        val columnPolicy = q0.k_2.a(q0.c_2.a.g(), m1.a_2.a.i(), restartComposer, 0)
        restartComposer.startReplaceableGroup(1376089335)
        val columnDensity = restartComposer.currentValueOf(d0_2.e())
        val columnLayoutDirection = restartComposer.currentValueOf(d0_2.i())
        val nodeCompanion = d2.a_2.f
        val columnFactory = nodeCompanion.a()
        val columnMaterializer = c2.u_2.b(baseModifier)
        if (restartComposer.applier !is Applier<*>) {
            a1.h_2.c()
        }
        restartComposer.startReusableNode()
        if (restartComposer.inserting) {
            restartComposer.createNode(columnFactory)
        } else {
            restartComposer.useNode()
        }
        restartComposer.disableReusing()
        val columnUpdater = v1_2.a(restartComposer)
        v1_2.c(columnUpdater, columnPolicy, nodeCompanion.d())
        v1_2.c(columnUpdater, columnDensity, nodeCompanion.b())
        v1_2.c(columnUpdater, columnLayoutDirection, nodeCompanion.c())
        restartComposer.enableReusing()
        columnMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
        restartComposer.startReplaceableGroup(2058660585)
        restartComposer.startReplaceableGroup(276693241)
        val titleModifier = c0_2.i(baseModifier, v2.g_2.f(16f))
        val titleWeight = n2.j_2.m.a()
        m2_2.c(
            "Brand Unggulan", titleModifier, 0L, r_2.d(15), null, titleWeight, null, 0L, null, null, 0L, 0, false, 0,
            null, null, restartComposer, 3126, 64, 65492
        )
        // The row takes its place in the column right after the title, and BrandListContent
        // decides how many cards it holds.
        r0.g_2.b(null, null, null, false, null, null, null, BrandListContent(dtos, this), restartComposer, 0, 127)
        restartComposer.endReplaceableGroup()
        restartComposer.endReplaceableGroup()
        restartComposer.endNode()
        restartComposer.endReplaceableGroup()
        restartComposer.endReplaceableGroup()
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { nextComposer, _ ->
                showBrandSection(dtos, nextComposer, changed or 1)
            }
        }
    }

    /**
     * Column with a header row (title on the left, "Lihat Semua >" link on the right) above a list
     * built by DranoToListContent.
     */
    fun showPromoSection(
        dtos: List<Voucher>?,
        type: Int,
        composer: Composer,
        changed: Int,
    ) {
        val restartComposer = composer.startRestartGroup(1147391651)
        // A null list leaves the whole section out, header included. An empty list still draws the
        // header, with its title and link, above an empty row.
        if (dtos == null) {
            val scope = restartComposer.endRestartGroup()
            if (scope != null) {
                scope.updateScope { nextComposer, _ ->
                    showPromoSection(dtos, type, nextComposer, changed or 1)
                }
            }
            return
        }
        restartComposer.startReplaceableGroup(-1113031299)
        val baseModifier = f_2.i
        val arrangement = q0.c_2.a
        val verticalArrangement = arrangement.g()
        val alignment = m1.a_2.a
        val columnPolicy = q0.k_2.a(verticalArrangement, alignment.i(), restartComposer, 0)
        restartComposer.startReplaceableGroup(1376089335)
        val columnDensity = restartComposer.currentValueOf(d0_2.e())
        val columnLayoutDirection = restartComposer.currentValueOf(d0_2.i())
        val nodeCompanion = d2.a_2.f
        val columnFactory = nodeCompanion.a()
        val columnMaterializer = c2.u_2.b(baseModifier)
        if (restartComposer.applier !is Applier<*>) {
            a1.h_2.c()
        }
        restartComposer.startReusableNode()
        if (restartComposer.inserting) {
            restartComposer.createNode(columnFactory)
        } else {
            restartComposer.useNode()
        }
        restartComposer.disableReusing()
        val columnUpdater = v1_2.a(restartComposer)
        v1_2.c(columnUpdater, columnPolicy, nodeCompanion.d())
        v1_2.c(columnUpdater, columnDensity, nodeCompanion.b())
        v1_2.c(columnUpdater, columnLayoutDirection, nodeCompanion.c())
        restartComposer.enableReusing()
        columnMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
        restartComposer.startReplaceableGroup(2058660585)
        restartComposer.startReplaceableGroup(276693241)
        val horizontalPadding = 16f
        val headerStart = v2.g_2.f(horizontalPadding)
        val headerEnd = v2.g_2.f(horizontalPadding)
        val topPadding = 8f
        // The header row gets 16 on both sides and 8 on top, and the title inside adds another 8
        // on top of its own.
        val headerModifier = c0_2.m(baseModifier, headerStart, v2.g_2.f(topPadding), headerEnd, 0f, 8, null)
        // The header row nests inside the column: its groups and node open here and close before
        // the voucher row is added.
        restartComposer.startReplaceableGroup(-1989997546)
        val rowPolicy = j0_2.b(arrangement.f(), alignment.j(), restartComposer, 0)
        restartComposer.startReplaceableGroup(1376089335)
        val rowDensity = restartComposer.currentValueOf(d0_2.e())
        val rowLayoutDirection = restartComposer.currentValueOf(d0_2.i())
        val rowFactory = nodeCompanion.a()
        val rowMaterializer = c2.u_2.b(headerModifier)
        if (restartComposer.applier !is Applier<*>) {
            a1.h_2.c()
        }
        restartComposer.startReusableNode()
        if (restartComposer.inserting) {
            restartComposer.createNode(rowFactory)
        } else {
            restartComposer.useNode()
        }
        restartComposer.disableReusing()
        val rowUpdater = v1_2.a(restartComposer)
        v1_2.c(rowUpdater, rowPolicy, nodeCompanion.d())
        v1_2.c(rowUpdater, rowDensity, nodeCompanion.b())
        v1_2.c(rowUpdater, rowLayoutDirection, nodeCompanion.c())
        restartComposer.enableReusing()
        rowMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
        restartComposer.startReplaceableGroup(2058660585)
        restartComposer.startReplaceableGroup(-326682743)
        val rowScope = l0_2.a
        // type only picks the title. showHomeScreen passes 1 for hot promos, 3 for e-vouchers for
        // the user and 4 for recommendations; any other type gets an empty title but still draws
        // the link and the row.
        val title = when (type) {
            1 -> "hot promo"
            3 -> "dranoTo Untuk Anda"
            4 -> "recommend"
            else -> ""
        }
        val titleWeight = n2.j_2.m.a()
        val titleSize = r_2.d(15)
        m2_2.c(
            title, c0_2.m(baseModifier, 0f, v2.g_2.f(topPadding), 0f, 0f, 13, null), 0L, titleSize, null,
            titleWeight, null, 0L, null, null, 0L, 0, false, 0, null, null, restartComposer, 3120, 64, 65492
        )
        p0_2.a(k0_2.a_2.a(rowScope, baseModifier, 1f, false, 2, null), restartComposer, 0)
        val linkSize = r_2.d(12)
        val colorCompanion = r1.d0_2.b
        // The link's text colour and the colour given to n0.d_2.g both come from primaryColor. The
        // link's inner values are 6 at the sides and 2 at top and bottom.
        val linkColor = colorCompanion.primaryColor
        val linkHorizontalPadding = 6f
        val linkStart = v2.g_2.f(linkHorizontalPadding)
        val linkEnd = v2.g_2.f(linkHorizontalPadding)
        val linkVerticalPadding = 2f
        val linkTop = v2.g_2.f(linkVerticalPadding)
        val linkBottom = v2.g_2.f(linkVerticalPadding)
        m2_2.c(
            "Lihat Semua >",
            n0.h_2.e(
                c0_2.l(
                    n0.d_2.g(baseModifier, v2.g_2.f(1f), colorCompanion.primaryColor, t0.g_2.c(v2.g_2.f(4f))),
                    linkStart, linkTop, linkEnd, linkBottom
                ),
                false, null, null,
                {
                    // The link always opens ListDranoToForYouActivity, whatever the type of the
                    // section.
                    startActivity(Intent(EzeelinkApplication.getAppContext(), ListDranoToForYouActivity::class.java))
                },
                7, null
            ),
            linkColor, linkSize, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
            restartComposer, 3078, 64, 65520
        )
        restartComposer.endReplaceableGroup()
        restartComposer.endReplaceableGroup()
        restartComposer.endNode()
        restartComposer.endReplaceableGroup()
        restartComposer.endReplaceableGroup()
        // The voucher row is added after the header row's node has closed, so it is the column's
        // second child, below the header, and not part of the header row.
        r0.g_2.b(null, null, null, false, null, null, null, DranoToListContent(dtos, this), restartComposer, 0, 127)
        restartComposer.endReplaceableGroup()
        restartComposer.endReplaceableGroup()
        restartComposer.endNode()
        restartComposer.endReplaceableGroup()
        restartComposer.endReplaceableGroup()
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { nextComposer, _ ->
                showPromoSection(dtos, type, nextComposer, changed or 1)
            }
        }
    }

    /**
     * The root of the fragment's Compose tree. It reads the profile, the unread count (with 0
     * passed as the second argument) and the loading value. It then draws EzeeTheme around n1_2.a,
     * with HomeTopBarContent and HomeScaffoldContent, and adds a LoadingDialog outside the theme
     * when the loading value is non-null.
     */
    fun showContent(
        vm: HomeViewModel,
        composer: Composer,
        changed: Int,
    ) {
        val restartComposer = composer.startRestartGroup(1226556470)
        // profileState and notifCountState are passed to HomeTopBarContent, which reads their
        // values when the top bar draws.
        val profileState = i1.a_2.a(vm.profile, restartComposer, 8)
        // The profile refresh (refreshProfile) runs while its state is observed.
        i1.a_2.a(vm.getLoadingProfile(), restartComposer, 8)
        val notifCountState = i1.a_2.b(vm.notifCount, 0, restartComposer, 56)
        val loadingState = i1.a_2.a(vm.isLoading, restartComposer, 8)
        EzeeTheme(
            h1.c_2.b(restartComposer, -819889957, true) { themeComposer: Composer, themeChanged: Int ->
                if ((themeChanged and 0xb xor 2) == 0 && themeComposer.skipping) {
                    themeComposer.skipToGroupEnd()
                } else {
                    n1_2.a(
                        null, null,
                        h1.c_2.b(
                            themeComposer, -819890168, true,
                            HomeTopBarContent(this, profileState, notifCountState)
                        ) as (Composer, Int) -> Unit,
                        null,
                        HomeComposableSingletons.snackbarHost, null, 0, false, null, false, null, 0f, 0L, 0L, 0L,
                        0L, 0L,
                        h1.c_2.b(themeComposer, -819890069, true, HomeScaffoldContent(this, vm))
                            as (Any?, Composer, Int) -> Unit,
                        themeComposer, 2097536, 12582912, 131051
                    )
                }
            } as (Composer, Int) -> Unit,
            restartComposer, 6
        )
        // The loading dialog comes after EzeeTheme and so sits outside the themed content. Null
        // shows nothing, and any other value is passed to LoadingDialog as it is.
        val loading = loadingState.value
        // The two branches use different group keys, so a change between null and a value replaces
        // the group instead of updating it.
        if (loading == null) {
            restartComposer.startReplaceableGroup(-631435284)
        } else {
            restartComposer.startReplaceableGroup(1226557109)
            LoadingDialog(null, loading, false, false, null, restartComposer, 0, 29)
        }
        restartComposer.endReplaceableGroup()
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { nextComposer, _ ->
                showContent(vm, nextComposer, changed or 1)
            }
        }
    }

    /**
     * All the tile drawing and tap handling is in TeaserListContent. This function only places its
     * row and keeps a restart lambda with the same list.
     */
    fun showTeasers(
        teasers: List<Teaser>,
        composer: Composer,
        changed: Int,
    ) {
        val restartComposer = composer.startRestartGroup(661806351)
        r0.g_2.b(null, null, null, false, null, null, null, TeaserListContent(teasers, this), restartComposer, 0, 127)
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { nextComposer, _ ->
                showTeasers(teasers, nextComposer, changed or 1)
            }
        }
    }

    /**
     * Draws the top bar through w0.e_2.b with ProfileHeaderContent as its content. profile and
     * notifCount are captured by value, so a change to either arrives through a new call.
     */
    fun showProfileHeader(
        profile: Profile?,
        notifCount: Int,
        composer: Composer,
        changed: Int,
    ) {
        val restartComposer = composer.startRestartGroup(1332648928)
        w0.e_2.b(
            null, r1.d0_2.b.h(), 0L, 0f, null,
            h1.c_2.b(restartComposer, -819909220, true, ProfileHeaderContent(profile, this, notifCount))
                as (Any?, Composer, Int) -> Unit,
            restartComposer, 196608, 29
        )
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { nextComposer, _ ->
                showProfileHeader(profile, notifCount, nextComposer, changed or 1)
            }
        }
    }

    /**
     * Upgrade banner for branelia Prime. Nothing is drawn when isPrime is false or the card is
     * null. The card's states are tested in a fixed order (isShowUpgradePrime, isPrimePending,
     * isUpgradePrimeFailed, isCardStatus102), and the first one that holds decides the banner.
     */
    fun showUpgradeCard(
        profile: Card?,
        isPrime: Boolean,
        composer: Composer,
        changed: Int,
    ) {
        val restartComposer = composer.startRestartGroup(-25274535)
        // isPrime comes from vm.isPrimeVisible with null read as false, and profile is
        // vm.braneliaCard.
        if (isPrime) {
            // Every outcome, the empty ones included, opens and closes its own keyed group. A
            // change of isPrime, of whether the card is present or of the card's state therefore
            // swaps whole groups.
            restartComposer.startReplaceableGroup(-25274393)
            if (profile != null) {
                restartComposer.startReplaceableGroup(-25274356)
                // Upgrade offer: icon, two lines of text and a green arrow. Tapping it opens
                // UpgradeBraneliaPrimeActivity.
                if (profile.isShowUpgradePrime()) {
                    restartComposer.startReplaceableGroup(-25274282)
                    val baseModifier = f_2.i
                    val paddingValue = 16f
                    // The outer column gets 16 at the start, end and bottom and nothing on top.
                    // The pending and failed banners build the same column.
                    val cardModifier = c0_2.m(
                        baseModifier, v2.g_2.f(paddingValue), 0f, v2.g_2.f(paddingValue), v2.g_2.f(paddingValue), 2, null
                    )
                    restartComposer.startReplaceableGroup(-1113031299)
                    val arrangement = q0.c_2.a
                    val verticalArrangement = arrangement.g()
                    val alignment = m1.a_2.a
                    val columnPolicy = q0.k_2.a(verticalArrangement, alignment.i(), restartComposer, 0)
                    restartComposer.startReplaceableGroup(1376089335)
                    val columnDensity = restartComposer.currentValueOf(d0_2.e())
                    val columnLayoutDirection = restartComposer.currentValueOf(d0_2.i())
                    val nodeCompanion = d2.a_2.f
                    val columnFactory = nodeCompanion.a()
                    val columnMaterializer = c2.u_2.b(cardModifier)
                    if (restartComposer.applier !is Applier<*>) {
                        a1.h_2.c()
                    }
                    restartComposer.startReusableNode()
                    if (restartComposer.inserting) {
                        restartComposer.createNode(columnFactory)
                    } else {
                        restartComposer.useNode()
                    }
                    restartComposer.disableReusing()
                    val columnUpdater = v1_2.a(restartComposer)
                    v1_2.c(columnUpdater, columnPolicy, nodeCompanion.d())
                    v1_2.c(columnUpdater, columnDensity, nodeCompanion.b())
                    v1_2.c(columnUpdater, columnLayoutDirection, nodeCompanion.c())
                    restartComposer.enableReusing()
                    columnMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
                    restartComposer.startReplaceableGroup(2058660585)
                    restartComposer.startReplaceableGroup(276693241)
                    val bannerPaddingVertical = v2.g_2.f(paddingValue)
                    val bannerPaddingHorizontal = v2.g_2.f(paddingValue)
                    // bannerModifier carries the tap lambda, so the row built with it (icon, texts
                    // and arrow together) opens UpgradeBraneliaPrimeActivity.
                    val bannerModifier = n0.h_2.e(
                        c0_2.j(
                            n0.b_2.d(
                                o1.d_2.a(m0_2.n(baseModifier, 0f, 1, null), t0.g_2.c(v2.g_2.f(6f))),
                                f0_2.c(7, 126, 134, 16), null, 2, null
                            ),
                            bannerPaddingHorizontal, bannerPaddingVertical
                        ),
                        false, null, null,
                        {
                            startActivity(Intent(activity, UpgradeBraneliaPrimeActivity::class.java))
                        },
                        7, null
                    )
                    val rowArrangement = arrangement.e()
                    restartComposer.startReplaceableGroup(-1989997546)
                    val rowPolicy = j0_2.b(rowArrangement, alignment.j(), restartComposer, 0)
                    restartComposer.startReplaceableGroup(1376089335)
                    val rowDensity = restartComposer.currentValueOf(d0_2.e())
                    val rowLayoutDirection = restartComposer.currentValueOf(d0_2.i())
                    val rowFactory = nodeCompanion.a()
                    val rowMaterializer = c2.u_2.b(bannerModifier)
                    if (restartComposer.applier !is Applier<*>) {
                        a1.h_2.c()
                    }
                    restartComposer.startReusableNode()
                    if (restartComposer.inserting) {
                        restartComposer.createNode(rowFactory)
                    } else {
                        restartComposer.useNode()
                    }
                    restartComposer.disableReusing()
                    val rowUpdater = v1_2.a(restartComposer)
                    v1_2.c(rowUpdater, rowPolicy, nodeCompanion.d())
                    v1_2.c(rowUpdater, rowDensity, nodeCompanion.b())
                    v1_2.c(rowUpdater, rowLayoutDirection, nodeCompanion.c())
                    restartComposer.enableReusing()
                    rowMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
                    restartComposer.startReplaceableGroup(2058660585)
                    restartComposer.startReplaceableGroup(-326682743)
                    // The icon and the two text lines form their own inner row, so the arrow added
                    // after it is the outer row's second child.
                    restartComposer.startReplaceableGroup(-1989997546)
                    val contentRowPolicy = j0_2.b(arrangement.f(), alignment.j(), restartComposer, 0)
                    restartComposer.startReplaceableGroup(1376089335)
                    val contentRowDensity = restartComposer.currentValueOf(d0_2.e())
                    val contentRowLayoutDirection = restartComposer.currentValueOf(d0_2.i())
                    val contentRowFactory = nodeCompanion.a()
                    val contentRowMaterializer = c2.u_2.b(baseModifier)
                    if (restartComposer.applier !is Applier<*>) {
                        a1.h_2.c()
                    }
                    restartComposer.startReusableNode()
                    if (restartComposer.inserting) {
                        restartComposer.createNode(contentRowFactory)
                    } else {
                        restartComposer.useNode()
                    }
                    restartComposer.disableReusing()
                    val contentRowUpdater = v1_2.a(restartComposer)
                    v1_2.c(contentRowUpdater, contentRowPolicy, nodeCompanion.d())
                    v1_2.c(contentRowUpdater, contentRowDensity, nodeCompanion.b())
                    v1_2.c(contentRowUpdater, contentRowLayoutDirection, nodeCompanion.c())
                    restartComposer.enableReusing()
                    contentRowMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
                    restartComposer.startReplaceableGroup(2058660585)
                    restartComposer.startReplaceableGroup(-326682743)
                    n0.l_2.a(
                        g2.b_2.c(R.drawable.ic_branelia_premium, restartComposer, 0), null,
                        c0_2.m(baseModifier, 0f, 0f, v2.g_2.f(8f), 0f, 11, null), null, null, 0f, null,
                        restartComposer, 440, 120
                    )
                    // The text column sits inside the inner row next to the icon, with the title
                    // above the subtitle.
                    restartComposer.startReplaceableGroup(-1113031299)
                    val textColumnPolicy = q0.k_2.a(arrangement.g(), alignment.i(), restartComposer, 0)
                    restartComposer.startReplaceableGroup(1376089335)
                    val textColumnDensity = restartComposer.currentValueOf(d0_2.e())
                    val textColumnLayoutDirection = restartComposer.currentValueOf(d0_2.i())
                    val textColumnFactory = nodeCompanion.a()
                    val textColumnMaterializer = c2.u_2.b(baseModifier)
                    if (restartComposer.applier !is Applier<*>) {
                        a1.h_2.c()
                    }
                    restartComposer.startReusableNode()
                    if (restartComposer.inserting) {
                        restartComposer.createNode(textColumnFactory)
                    } else {
                        restartComposer.useNode()
                    }
                    restartComposer.disableReusing()
                    val textColumnUpdater = v1_2.a(restartComposer)
                    v1_2.c(textColumnUpdater, textColumnPolicy, nodeCompanion.d())
                    v1_2.c(textColumnUpdater, textColumnDensity, nodeCompanion.b())
                    v1_2.c(textColumnUpdater, textColumnLayoutDirection, nodeCompanion.c())
                    restartComposer.enableReusing()
                    textColumnMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
                    restartComposer.startReplaceableGroup(2058660585)
                    restartComposer.startReplaceableGroup(276693241)
                    val titleSize = r_2.d(12)
                    // Title and subtitle share one colour value. The title is size 12 and gets
                    // n2.j_2.m.a(); the subtitle is size 10.
                    m2_2.c(
                        "Upgrade ke braneLia Prime", null, f0_2.d(4278681222L), titleSize, null, n2.j_2.m.a(), null,
                        0L, null, null, 0L, 0, false, 0, null, null, restartComposer, 3462, 64, 65490
                    )
                    val subtitleSize = r_2.d(10)
                    m2_2.c(
                        "Dapatkan lebih banyak keuntungan!", null, f0_2.d(4278681222L), subtitleSize, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, null, null, restartComposer, 3462, 64, 65522
                    )
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endNode()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endNode()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    // The arrow is drawn after the inner row has closed, as the outer row's second
                    // child. Each banner uses its own arrow drawable.
                    n0.l_2.a(
                        g2.b_2.c(R.drawable.ic_arrow_new_green, restartComposer, 0), null, null, null, null, 0f, null,
                        restartComposer, 56, 124
                    )
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endNode()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    // Closes the outer column and, last, the isShowUpgradePrime branch group. The
                    // pending and failed branches end with the same counts.
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endNode()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                } else if (profile.isPrimePending()) {
                    // Same layout, with its own tint and texts and the yellow arrow. A tap opens
                    // BottomInfoDialog for this card, and the cast needs the host activity to be a
                    // MainV2Activity.
                    restartComposer.startReplaceableGroup(-25271562)
                    val baseModifier = f_2.i
                    val paddingValue = 16f
                    val cardModifier = c0_2.m(
                        baseModifier, v2.g_2.f(paddingValue), 0f, v2.g_2.f(paddingValue), v2.g_2.f(paddingValue), 2, null
                    )
                    restartComposer.startReplaceableGroup(-1113031299)
                    val arrangement = q0.c_2.a
                    val verticalArrangement = arrangement.g()
                    val alignment = m1.a_2.a
                    val columnPolicy = q0.k_2.a(verticalArrangement, alignment.i(), restartComposer, 0)
                    restartComposer.startReplaceableGroup(1376089335)
                    val columnDensity = restartComposer.currentValueOf(d0_2.e())
                    val columnLayoutDirection = restartComposer.currentValueOf(d0_2.i())
                    val nodeCompanion = d2.a_2.f
                    val columnFactory = nodeCompanion.a()
                    val columnMaterializer = c2.u_2.b(cardModifier)
                    if (restartComposer.applier !is Applier<*>) {
                        a1.h_2.c()
                    }
                    restartComposer.startReusableNode()
                    if (restartComposer.inserting) {
                        restartComposer.createNode(columnFactory)
                    } else {
                        restartComposer.useNode()
                    }
                    restartComposer.disableReusing()
                    val columnUpdater = v1_2.a(restartComposer)
                    v1_2.c(columnUpdater, columnPolicy, nodeCompanion.d())
                    v1_2.c(columnUpdater, columnDensity, nodeCompanion.b())
                    v1_2.c(columnUpdater, columnLayoutDirection, nodeCompanion.c())
                    restartComposer.enableReusing()
                    columnMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
                    restartComposer.startReplaceableGroup(2058660585)
                    restartComposer.startReplaceableGroup(276693241)
                    val bannerPaddingVertical = v2.g_2.f(paddingValue)
                    val bannerPaddingHorizontal = v2.g_2.f(paddingValue)
                    val bannerModifier = n0.h_2.e(
                        c0_2.j(
                            n0.b_2.d(
                                o1.d_2.a(m0_2.n(baseModifier, 0f, 1, null), t0.g_2.c(v2.g_2.f(6f))),
                                f0_2.c(169, 109, 29, 16), null, 2, null
                            ),
                            bannerPaddingHorizontal, bannerPaddingVertical
                        ),
                        false, null, null,
                        {
                            val mainV2Activity = activity as MainV2Activity
                            val card = profile
                            BottomInfoDialog(mainV2Activity, card).show()
                        },
                        7, null
                    )
                    val rowArrangement = arrangement.e()
                    restartComposer.startReplaceableGroup(-1989997546)
                    val rowPolicy = j0_2.b(rowArrangement, alignment.j(), restartComposer, 0)
                    restartComposer.startReplaceableGroup(1376089335)
                    val rowDensity = restartComposer.currentValueOf(d0_2.e())
                    val rowLayoutDirection = restartComposer.currentValueOf(d0_2.i())
                    val rowFactory = nodeCompanion.a()
                    val rowMaterializer = c2.u_2.b(bannerModifier)
                    if (restartComposer.applier !is Applier<*>) {
                        a1.h_2.c()
                    }
                    restartComposer.startReusableNode()
                    if (restartComposer.inserting) {
                        restartComposer.createNode(rowFactory)
                    } else {
                        restartComposer.useNode()
                    }
                    restartComposer.disableReusing()
                    val rowUpdater = v1_2.a(restartComposer)
                    v1_2.c(rowUpdater, rowPolicy, nodeCompanion.d())
                    v1_2.c(rowUpdater, rowDensity, nodeCompanion.b())
                    v1_2.c(rowUpdater, rowLayoutDirection, nodeCompanion.c())
                    restartComposer.enableReusing()
                    rowMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
                    restartComposer.startReplaceableGroup(2058660585)
                    restartComposer.startReplaceableGroup(-326682743)
                    restartComposer.startReplaceableGroup(-1989997546)
                    val contentRowPolicy = j0_2.b(arrangement.f(), alignment.j(), restartComposer, 0)
                    restartComposer.startReplaceableGroup(1376089335)
                    val contentRowDensity = restartComposer.currentValueOf(d0_2.e())
                    val contentRowLayoutDirection = restartComposer.currentValueOf(d0_2.i())
                    val contentRowFactory = nodeCompanion.a()
                    val contentRowMaterializer = c2.u_2.b(baseModifier)
                    if (restartComposer.applier !is Applier<*>) {
                        a1.h_2.c()
                    }
                    restartComposer.startReusableNode()
                    if (restartComposer.inserting) {
                        restartComposer.createNode(contentRowFactory)
                    } else {
                        restartComposer.useNode()
                    }
                    restartComposer.disableReusing()
                    val contentRowUpdater = v1_2.a(restartComposer)
                    v1_2.c(contentRowUpdater, contentRowPolicy, nodeCompanion.d())
                    v1_2.c(contentRowUpdater, contentRowDensity, nodeCompanion.b())
                    v1_2.c(contentRowUpdater, contentRowLayoutDirection, nodeCompanion.c())
                    restartComposer.enableReusing()
                    contentRowMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
                    restartComposer.startReplaceableGroup(2058660585)
                    restartComposer.startReplaceableGroup(-326682743)
                    n0.l_2.a(
                        g2.b_2.c(R.drawable.ic_branelia_premium, restartComposer, 0), null,
                        c0_2.m(baseModifier, 0f, 0f, v2.g_2.f(8f), 0f, 11, null), null, null, 0f, null,
                        restartComposer, 440, 120
                    )
                    restartComposer.startReplaceableGroup(-1113031299)
                    val textColumnPolicy = q0.k_2.a(arrangement.g(), alignment.i(), restartComposer, 0)
                    restartComposer.startReplaceableGroup(1376089335)
                    val textColumnDensity = restartComposer.currentValueOf(d0_2.e())
                    val textColumnLayoutDirection = restartComposer.currentValueOf(d0_2.i())
                    val textColumnFactory = nodeCompanion.a()
                    val textColumnMaterializer = c2.u_2.b(baseModifier)
                    if (restartComposer.applier !is Applier<*>) {
                        a1.h_2.c()
                    }
                    restartComposer.startReusableNode()
                    if (restartComposer.inserting) {
                        restartComposer.createNode(textColumnFactory)
                    } else {
                        restartComposer.useNode()
                    }
                    restartComposer.disableReusing()
                    val textColumnUpdater = v1_2.a(restartComposer)
                    v1_2.c(textColumnUpdater, textColumnPolicy, nodeCompanion.d())
                    v1_2.c(textColumnUpdater, textColumnDensity, nodeCompanion.b())
                    v1_2.c(textColumnUpdater, textColumnLayoutDirection, nodeCompanion.c())
                    restartComposer.enableReusing()
                    textColumnMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
                    restartComposer.startReplaceableGroup(2058660585)
                    restartComposer.startReplaceableGroup(276693241)
                    val titleSize = r_2.d(12)
                    m2_2.c(
                        "Upgrade Dalam Proses", null, f0_2.d(4289293597L), titleSize, null, n2.j_2.m.a(), null, 0L,
                        null, null, 0L, 0, false, 0, null, null, restartComposer, 3462, 64, 65490
                    )
                    val subtitleSize = r_2.d(10)
                    m2_2.c(
                        "Kami sedang memverifikasi data Anda", null, f0_2.d(4289293597L), subtitleSize, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, null, null, restartComposer, 3462, 64, 65522
                    )
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endNode()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endNode()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    n0.l_2.a(
                        g2.b_2.c(R.drawable.ic_arrow_new_yellow, restartComposer, 0), null, null, null, null, 0f, null,
                        restartComposer, 56, 124
                    )
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endNode()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endNode()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                } else if (profile.isUpgradePrimeFailed()) {
                    // Same layout again, with the red icon and red arrow. A tap opens
                    // PrimeFailedDialog for the card, whose two buttons go to
                    // RetryUpgradeListener; the cast again needs a MainV2Activity host.
                    restartComposer.startReplaceableGroup(-25268854)
                    val baseModifier = f_2.i
                    val paddingValue = 16f
                    val cardModifier = c0_2.m(
                        baseModifier, v2.g_2.f(paddingValue), 0f, v2.g_2.f(paddingValue), v2.g_2.f(paddingValue), 2, null
                    )
                    restartComposer.startReplaceableGroup(-1113031299)
                    val arrangement = q0.c_2.a
                    val verticalArrangement = arrangement.g()
                    val alignment = m1.a_2.a
                    val columnPolicy = q0.k_2.a(verticalArrangement, alignment.i(), restartComposer, 0)
                    restartComposer.startReplaceableGroup(1376089335)
                    val columnDensity = restartComposer.currentValueOf(d0_2.e())
                    val columnLayoutDirection = restartComposer.currentValueOf(d0_2.i())
                    val nodeCompanion = d2.a_2.f
                    val columnFactory = nodeCompanion.a()
                    val columnMaterializer = c2.u_2.b(cardModifier)
                    if (restartComposer.applier !is Applier<*>) {
                        a1.h_2.c()
                    }
                    restartComposer.startReusableNode()
                    if (restartComposer.inserting) {
                        restartComposer.createNode(columnFactory)
                    } else {
                        restartComposer.useNode()
                    }
                    restartComposer.disableReusing()
                    val columnUpdater = v1_2.a(restartComposer)
                    v1_2.c(columnUpdater, columnPolicy, nodeCompanion.d())
                    v1_2.c(columnUpdater, columnDensity, nodeCompanion.b())
                    v1_2.c(columnUpdater, columnLayoutDirection, nodeCompanion.c())
                    restartComposer.enableReusing()
                    columnMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
                    restartComposer.startReplaceableGroup(2058660585)
                    restartComposer.startReplaceableGroup(276693241)
                    val bannerPaddingVertical = v2.g_2.f(paddingValue)
                    val bannerPaddingHorizontal = v2.g_2.f(paddingValue)
                    val bannerModifier = n0.h_2.e(
                        c0_2.j(
                            n0.b_2.d(
                                o1.d_2.a(m0_2.n(baseModifier, 0f, 1, null), t0.g_2.c(v2.g_2.f(6f))),
                                f0_2.b(351019560), null, 2, null
                            ),
                            bannerPaddingHorizontal, bannerPaddingVertical
                        ),
                        false, null, null,
                        {
                            val mainV2Activity = activity as MainV2Activity
                            val card = profile
                            val failedDialog = PrimeFailedDialog(mainV2Activity, card)
                            failedDialog.setListener(RetryUpgradeListener(this)).show()
                        },
                        7, null
                    )
                    val rowArrangement = arrangement.e()
                    restartComposer.startReplaceableGroup(-1989997546)
                    val rowPolicy = j0_2.b(rowArrangement, alignment.j(), restartComposer, 0)
                    restartComposer.startReplaceableGroup(1376089335)
                    val rowDensity = restartComposer.currentValueOf(d0_2.e())
                    val rowLayoutDirection = restartComposer.currentValueOf(d0_2.i())
                    val rowFactory = nodeCompanion.a()
                    val rowMaterializer = c2.u_2.b(bannerModifier)
                    if (restartComposer.applier !is Applier<*>) {
                        a1.h_2.c()
                    }
                    restartComposer.startReusableNode()
                    if (restartComposer.inserting) {
                        restartComposer.createNode(rowFactory)
                    } else {
                        restartComposer.useNode()
                    }
                    restartComposer.disableReusing()
                    val rowUpdater = v1_2.a(restartComposer)
                    v1_2.c(rowUpdater, rowPolicy, nodeCompanion.d())
                    v1_2.c(rowUpdater, rowDensity, nodeCompanion.b())
                    v1_2.c(rowUpdater, rowLayoutDirection, nodeCompanion.c())
                    restartComposer.enableReusing()
                    rowMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
                    restartComposer.startReplaceableGroup(2058660585)
                    restartComposer.startReplaceableGroup(-326682743)
                    restartComposer.startReplaceableGroup(-1989997546)
                    val contentRowPolicy = j0_2.b(arrangement.f(), alignment.j(), restartComposer, 0)
                    restartComposer.startReplaceableGroup(1376089335)
                    val contentRowDensity = restartComposer.currentValueOf(d0_2.e())
                    val contentRowLayoutDirection = restartComposer.currentValueOf(d0_2.i())
                    val contentRowFactory = nodeCompanion.a()
                    val contentRowMaterializer = c2.u_2.b(baseModifier)
                    if (restartComposer.applier !is Applier<*>) {
                        a1.h_2.c()
                    }
                    restartComposer.startReusableNode()
                    if (restartComposer.inserting) {
                        restartComposer.createNode(contentRowFactory)
                    } else {
                        restartComposer.useNode()
                    }
                    restartComposer.disableReusing()
                    val contentRowUpdater = v1_2.a(restartComposer)
                    v1_2.c(contentRowUpdater, contentRowPolicy, nodeCompanion.d())
                    v1_2.c(contentRowUpdater, contentRowDensity, nodeCompanion.b())
                    v1_2.c(contentRowUpdater, contentRowLayoutDirection, nodeCompanion.c())
                    restartComposer.enableReusing()
                    contentRowMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
                    restartComposer.startReplaceableGroup(2058660585)
                    restartComposer.startReplaceableGroup(-326682743)
                    n0.l_2.a(
                        g2.b_2.c(R.drawable.ic_branelia_premium_red, restartComposer, 0), null,
                        c0_2.m(baseModifier, 0f, 0f, v2.g_2.f(8f), 0f, 11, null), null, null, 0f, null,
                        restartComposer, 440, 120
                    )
                    restartComposer.startReplaceableGroup(-1113031299)
                    val textColumnPolicy = q0.k_2.a(arrangement.g(), alignment.i(), restartComposer, 0)
                    restartComposer.startReplaceableGroup(1376089335)
                    val textColumnDensity = restartComposer.currentValueOf(d0_2.e())
                    val textColumnLayoutDirection = restartComposer.currentValueOf(d0_2.i())
                    val textColumnFactory = nodeCompanion.a()
                    val textColumnMaterializer = c2.u_2.b(baseModifier)
                    if (restartComposer.applier !is Applier<*>) {
                        a1.h_2.c()
                    }
                    restartComposer.startReusableNode()
                    if (restartComposer.inserting) {
                        restartComposer.createNode(textColumnFactory)
                    } else {
                        restartComposer.useNode()
                    }
                    restartComposer.disableReusing()
                    val textColumnUpdater = v1_2.a(restartComposer)
                    v1_2.c(textColumnUpdater, textColumnPolicy, nodeCompanion.d())
                    v1_2.c(textColumnUpdater, textColumnDensity, nodeCompanion.b())
                    v1_2.c(textColumnUpdater, textColumnLayoutDirection, nodeCompanion.c())
                    restartComposer.enableReusing()
                    textColumnMaterializer(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
                    restartComposer.startReplaceableGroup(2058660585)
                    restartComposer.startReplaceableGroup(276693241)
                    val titleSize = r_2.d(12)
                    m2_2.c(
                        "Upgrade Tidak Berhasil", null, f0_2.d(4293665320L), titleSize, null, n2.j_2.m.a(), null, 0L,
                        null, null, 0L, 0, false, 0, null, null, restartComposer, 3462, 64, 65490
                    )
                    val subtitleSize = r_2.d(10)
                    m2_2.c(
                        "Cek kesesuaian data Anda dan ajukan kembali", null, f0_2.d(4293665320L), subtitleSize, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, null, null, restartComposer, 3462, 64, 65522
                    )
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endNode()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endNode()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    n0.l_2.a(
                        g2.b_2.c(R.drawable.ic_arrow_new_red, restartComposer, 0), null, null, null, null, 0f, null,
                        restartComposer, 56, 124
                    )
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endNode()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endNode()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                    restartComposer.endReplaceableGroup()
                } else if (profile.isCardStatus102()) {
                    restartComposer.startReplaceableGroup(-25263054)
                    // Asked once while this branch stays composed (a remembered marker), not on
                    // every recomposition.
                    if (restartComposer.rememberedValue() === Composer.Empty) {
                        restartComposer.updateRememberedValue(true)
                        viewModel.checkBraneliaStatus()
                    }
                    restartComposer.endReplaceableGroup()
                } else {
                    // A card in none of the four states draws nothing. Like a null card and a
                    // non-Prime user below, it still gets its own empty group.
                    restartComposer.startReplaceableGroup(-25262970)
                    restartComposer.endReplaceableGroup()
                }
                restartComposer.endReplaceableGroup()
            } else {
                restartComposer.startReplaceableGroup(-25262956)
                restartComposer.endReplaceableGroup()
            }
            restartComposer.endReplaceableGroup()
        } else {
            restartComposer.startReplaceableGroup(-25262946)
            restartComposer.endReplaceableGroup()
        }
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { nextComposer, _ ->
                showUpgradeCard(profile, isPrime, nextComposer, changed or 1)
            }
        }
    }

    /**
     * Places BannerSliderContent for the promos inside b2_2.b. showHomeScreen calls it only with a
     * non-empty list and passes the banner position value as height.
     */
    fun showBanners(
        banners: List<OutletPromo>,
        height: Int?,
        composer: Composer,
        changed: Int,
    ) {
        val restartComposer = composer.startRestartGroup(407947524)
        b2_2.b(
            m0_2.n(f_2.i, 0f, 1, null), null, f0_2.d(4294177779L), 0L, null, 0f,
            h1.c_2.b(restartComposer, -819905782, true, BannerSliderContent(banners, this)) as (Composer, Int) -> Unit,
            restartComposer, 1573254, 58
        )
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { nextComposer, _ ->
                showBanners(banners, height, nextComposer, changed or 1)
            }
        }
    }

    /**
     * Hosts a DailyPointView in the Compose tree, with 100 given for both of its size values. Its
     * click runs DailyPointClickAction, which reads the view model's availability at tap time, so
     * the dialog shows the bonus known then rather than checkBonusAvailability.
     */
    fun showDailyPoint(
        checkBonusAvailability: CheckBonusAvailability,
        modifier: f_2,
        composer: Composer,
        changed: Int,
        changed1: Int,
    ) {
        val restartComposer = composer.startRestartGroup(2080858391)
        var viewModifier: f_2 = modifier
        // Bit 2 of changed1 swaps modifier for f_2.i. showHomeScreen passes 0, so the modifier it
        // builds from the box scope is kept.
        if ((changed1 and 2) != 0) {
            viewModifier = f_2.i
        }
        // Each call of factory builds a new DailyPointView with dragging turned off and
        // DailyPointClickAction(this) as its click.
        val factory: (Context) -> DailyPointView = { context ->
            val dailyPointView = DailyPointView(context)
            dailyPointView.enableDrag = false
            dailyPointView.onClick = DailyPointClickAction(this)
            dailyPointView
        }
        val viewSize = 100f
        androidx.compose.ui.viewinterop.c_2.a(
            factory, m0_2.o(m0_2.y(viewModifier, v2.g_2.f(viewSize)), v2.g_2.f(viewSize)), null, restartComposer, 0, 4
        )
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            val finalModifier = viewModifier
            scope.updateScope { nextComposer, _ ->
                showDailyPoint(checkBonusAvailability, finalModifier, nextComposer, changed or 1, changed1)
            }
        }
    }

    /**
     * Builds the home body. xk.g_2.a gets the refreshing flag, RefreshAction.refresh and the
     * content lambda, and EzeepointDialog follows it. The content is a box holding one column
     * with, in order, the error view, banner slider, verification prompt, points card, upgrade
     * banner, teaser row, brand row and three promo rows. After the column closes, the daily point
     * view is added to the box whenever bonusAvailability has a value.
     */
    fun showHomeScreen(
        vm: HomeViewModel,
        composer: Composer,
        changed: Int,
    ) {
        val restartComposer = composer.startRestartGroup(-1212107943)
        // profileState feeds the verification prompt and EzeepointDialogAction, which reads it
        // again when the transfer screen opens.
        val profileState = i1.a_2.a(vm.profile, restartComposer, 8)
        val upgradeLoading: LiveData<Boolean> = vm.isUpgradeLoading
        val initialFlag = false
        i1.a_2.b(upgradeLoading, initialFlag, restartComposer, 56)
        i1.a_2.a(vm.braneliaBalance, restartComposer, 8)
        val cardState = i1.a_2.a(vm.braneliaCard, restartComposer, 8)
        val cardLoadingState = i1.a_2.b(vm.isCardLoading, initialFlag, restartComposer, 56)
        val cardErrorState = i1.a_2.a(vm.cardError, restartComposer, 8)
        val bonusVisibleState = i1.a_2.a(vm.isBonusVisible, restartComposer, 8)
        val primeVisibleState = i1.a_2.a(vm.isPrimeVisible, restartComposer, 8)
        val pointState = i1.a_2.a(vm.point, restartComposer, 8)
        val pointLoadingState = i1.a_2.b(vm.isPointLoading, initialFlag, restartComposer, 56)
        val pointErrorState = i1.a_2.a(vm.pointError, restartComposer, 8)
        // The dialog flag is created with false only when rememberedValue() returns the Composer.Empty value.
        // Otherwise the stored flag is reused, so its current value is kept instead of being reset
        // to false.
        restartComposer.startReplaceableGroup(-3687241)
        var rememberedDialogState = restartComposer.rememberedValue()
        if (rememberedDialogState === Composer.Empty) {
            rememberedDialogState = a1.n1_2.j(initialFlag, null, 2, null)
            restartComposer.updateRememberedValue(rememberedDialogState)
        }
        restartComposer.endReplaceableGroup()
        // The stored object is the flag that the points card sets when its balance is tapped, that
        // PointsTransferClickAction clears, and that EzeepointDialog receives.
        val showEzeepoinDialog = rememberedDialogState as MutableState<Boolean>
        val refreshingState = i1.a_2.b(vm.isRefreshing, initialFlag, restartComposer, 56)
        val errorMessageState = i1.a_2.a(vm.errorMessage, restartComposer, 8)
        val bonusAvailabilityState = i1.a_2.a(vm.bonusAvailability, restartComposer, 8)
        // The banner list comes with an empty list as its second argument and is read below
        // without a null check. An empty list leaves the slider out.
        val bannersState = i1.a_2.b(vm.banners, emptyList<OutletPromo>(), restartComposer, 72)
        val bannerPositionState = i1.a_2.a(vm.bannerPosition, restartComposer, 8)
        i1.a_2.a(vm.promoBanners, restartComposer, 8)
        val teasersState = i1.a_2.b(vm.teasers, emptyList<Teaser>(), restartComposer, 72)
        val brandsState = i1.a_2.a(vm.brands, restartComposer, 8)
        val hotPromosState = i1.a_2.a(vm.hotPromos, restartComposer, 8)
        val eVouchersState = i1.a_2.a(vm.eVouchersForYou, restartComposer, 8)
        val recommendationsState = i1.a_2.a(vm.recommendations, restartComposer, 8)
        // Same skip test as in showContent: contentChanged = 2 with a skipping composer skips the
        // whole body.
        val content = { contentComposer: Composer, contentChanged: Int ->
            if ((contentChanged and 0xb xor 2) == 0 && contentComposer.skipping) {
                contentComposer.skipToGroupEnd()
            } else {
                val baseModifier = f_2.i
                val boxModifier = m0_2.n(baseModifier, 0f, 1, null)
                contentComposer.startReplaceableGroup(-1990474327)
                val alignment = m1.a_2.a
                val boxPolicy = q0.e_2.i(alignment.m(), false, contentComposer, 0)
                contentComposer.startReplaceableGroup(1376089335)
                val boxDensity = contentComposer.currentValueOf(d0_2.e())
                val boxLayoutDirection = contentComposer.currentValueOf(d0_2.i())
                val nodeCompanion = d2.a_2.f
                val boxFactory = nodeCompanion.a()
                val boxMaterializer = c2.u_2.b(boxModifier)
                if (contentComposer.applier !is Applier<*>) {
                    a1.h_2.c()
                }
                contentComposer.startReusableNode()
                if (contentComposer.inserting) {
                    contentComposer.createNode(boxFactory)
                } else {
                    contentComposer.useNode()
                }
                contentComposer.disableReusing()
                val boxUpdater = v1_2.a(contentComposer)
                v1_2.c(boxUpdater, boxPolicy, nodeCompanion.d())
                v1_2.c(boxUpdater, boxDensity, nodeCompanion.b())
                v1_2.c(boxUpdater, boxLayoutDirection, nodeCompanion.c())
                contentComposer.enableReusing()
                boxMaterializer(g1_2.a(g1_2.b(contentComposer)), contentComposer, 0)
                contentComposer.startReplaceableGroup(2058660585)
                contentComposer.startReplaceableGroup(-1253629305)
                val boxScope = q0.g_2.a
                val scrollModifier = n0.u_2.g(
                    baseModifier, n0.u_2.d(0, contentComposer, 0, 1), false, null, false, 14, null
                )
                contentComposer.startReplaceableGroup(-1113031299)
                val arrangement = q0.c_2.a
                val columnPolicy = q0.k_2.a(arrangement.g(), alignment.i(), contentComposer, 0)
                contentComposer.startReplaceableGroup(1376089335)
                val columnDensity = contentComposer.currentValueOf(d0_2.e())
                val columnLayoutDirection = contentComposer.currentValueOf(d0_2.i())
                val columnFactory = nodeCompanion.a()
                val columnMaterializer = c2.u_2.b(scrollModifier)
                if (contentComposer.applier !is Applier<*>) {
                    a1.h_2.c()
                }
                contentComposer.startReusableNode()
                if (contentComposer.inserting) {
                    contentComposer.createNode(columnFactory)
                } else {
                    contentComposer.useNode()
                }
                contentComposer.disableReusing()
                val columnUpdater = v1_2.a(contentComposer)
                v1_2.c(columnUpdater, columnPolicy, nodeCompanion.d())
                v1_2.c(columnUpdater, columnDensity, nodeCompanion.b())
                v1_2.c(columnUpdater, columnLayoutDirection, nodeCompanion.c())
                contentComposer.enableReusing()
                columnMaterializer(g1_2.a(g1_2.b(contentComposer)), contentComposer, 0)
                contentComposer.startReplaceableGroup(2058660585)
                contentComposer.startReplaceableGroup(276693241)
                // The error view is added above the other sections instead of replacing them, so
                // with an error set, the rest of the home still draws under it.
                if (errorMessageState.value != null) {
                    contentComposer.startReplaceableGroup(-783355779)
                    val errorMessage = errorMessageState.value
                    // errorMessageState.value is read a second time here; a null at this read
                    // would show an empty message.
                    ErrorView(null, errorMessage ?: "", ErrorRetryAction(vm), contentComposer, 0, 1)
                    contentComposer.endReplaceableGroup()
                } else {
                    contentComposer.startReplaceableGroup(-783355611)
                    contentComposer.endReplaceableGroup()
                }
                if (bannersState.value.isNotEmpty()) {
                    contentComposer.startReplaceableGroup(-783355563)
                    showBanners(bannersState.value, bannerPositionState.value, contentComposer, 520)
                    contentComposer.endReplaceableGroup()
                } else {
                    contentComposer.startReplaceableGroup(-783355383)
                    contentComposer.endReplaceableGroup()
                }
                val profile = profileState.value
                // A null profile opens an empty group. Both paths are closed by the single
                // endReplaceableGroup after the if.
                if (profile == null) {
                    contentComposer.startReplaceableGroup(1485787865)
                } else {
                    contentComposer.startReplaceableGroup(-783355352)
                    // Only a loaded profile that is not verified shows VerifyProfileBanner, in its
                    // own column. Its action opens VerificationDialog for that profile.
                    if (!profile.isVerified()) {
                        contentComposer.startReplaceableGroup(-1209476205)
                        val promptModifier = c0_2.i(baseModifier, v2.g_2.f(16f))
                        contentComposer.startReplaceableGroup(-1113031299)
                        val promptPolicy = q0.k_2.a(arrangement.g(), alignment.i(), contentComposer, 0)
                        contentComposer.startReplaceableGroup(1376089335)
                        val promptDensity = contentComposer.currentValueOf(d0_2.e())
                        val promptLayoutDirection = contentComposer.currentValueOf(d0_2.i())
                        val promptFactory = nodeCompanion.a()
                        val promptMaterializer = c2.u_2.b(promptModifier)
                        if (contentComposer.applier !is Applier<*>) {
                            a1.h_2.c()
                        }
                        contentComposer.startReusableNode()
                        if (contentComposer.inserting) {
                            contentComposer.createNode(promptFactory)
                        } else {
                            contentComposer.useNode()
                        }
                        contentComposer.disableReusing()
                        val promptUpdater = v1_2.a(contentComposer)
                        v1_2.c(promptUpdater, promptPolicy, nodeCompanion.d())
                        v1_2.c(promptUpdater, promptDensity, nodeCompanion.b())
                        v1_2.c(promptUpdater, promptLayoutDirection, nodeCompanion.c())
                        contentComposer.enableReusing()
                        promptMaterializer(g1_2.a(g1_2.b(contentComposer)), contentComposer, 0)
                        contentComposer.startReplaceableGroup(2058660585)
                        contentComposer.startReplaceableGroup(276693241)
                        VerifyProfileBanner(VerifyProfileAction(this, profile), contentComposer, 0, 0)
                        contentComposer.endReplaceableGroup()
                        contentComposer.endReplaceableGroup()
                        contentComposer.endNode()
                        contentComposer.endReplaceableGroup()
                        contentComposer.endReplaceableGroup()
                        contentComposer.endReplaceableGroup()
                    } else {
                        contentComposer.startReplaceableGroup(-1209475559)
                        contentComposer.endReplaceableGroup()
                    }
                }
                contentComposer.endReplaceableGroup()
                // The taps are wired as follows: EzeepointClickAction is the card balance,
                // DailyRewardClickAction the daily bonus link, BraneliaRetryAction the card's
                // retry and PointRetryAction the point's retry.
                showBonusSection(
                    cardState.value, cardLoadingState.value, cardErrorState.value, EzeepointClickAction(this),
                    DailyRewardClickAction(vm, this), BraneliaRetryAction(vm), pointState.value,
                    pointLoadingState.value, pointErrorState.value, PointRetryAction(vm), bonusVisibleState.value,
                    showEzeepoinDialog, contentComposer, 136315400, 560, 0
                )
                val card = cardState.value
                val primeVisible = primeVisibleState.value
                // A null isPrimeVisible counts as false, which leaves out every upgrade banner.
                val isPrime: Boolean = primeVisible ?: false
                showUpgradeCard(card, isPrime, contentComposer, 520)
                val sectionPadding = 8f
                // The teaser row sits in its own column with 8 at the start and end and 0 at top
                // and bottom.
                val teaserModifier = c0_2.m(
                    baseModifier, v2.g_2.f(sectionPadding), 0f, v2.g_2.f(sectionPadding), 0f, 10, null
                )
                contentComposer.startReplaceableGroup(-1113031299)
                val teaserPolicy = q0.k_2.a(arrangement.g(), alignment.i(), contentComposer, 0)
                contentComposer.startReplaceableGroup(1376089335)
                val teaserDensity = contentComposer.currentValueOf(d0_2.e())
                val teaserLayoutDirection = contentComposer.currentValueOf(d0_2.i())
                val teaserFactory = nodeCompanion.a()
                val teaserMaterializer = c2.u_2.b(teaserModifier)
                if (contentComposer.applier !is Applier<*>) {
                    a1.h_2.c()
                }
                contentComposer.startReusableNode()
                if (contentComposer.inserting) {
                    contentComposer.createNode(teaserFactory)
                } else {
                    contentComposer.useNode()
                }
                contentComposer.disableReusing()
                val teaserUpdater = v1_2.a(contentComposer)
                v1_2.c(teaserUpdater, teaserPolicy, nodeCompanion.d())
                v1_2.c(teaserUpdater, teaserDensity, nodeCompanion.b())
                v1_2.c(teaserUpdater, teaserLayoutDirection, nodeCompanion.c())
                contentComposer.enableReusing()
                teaserMaterializer(g1_2.a(g1_2.b(contentComposer)), contentComposer, 0)
                contentComposer.startReplaceableGroup(2058660585)
                contentComposer.startReplaceableGroup(276693241)
                showTeasers(teasersState.value, contentComposer, 72)
                contentComposer.endReplaceableGroup()
                contentComposer.endReplaceableGroup()
                contentComposer.endNode()
                contentComposer.endReplaceableGroup()
                contentComposer.endReplaceableGroup()
                // The brand row comes next, then hot promos (type 1), e-vouchers for the user
                // (type 3) and recommendations (type 4). A null list for any of them leaves that
                // section out entirely.
                showBrandSection(brandsState.value, contentComposer, 72)
                showPromoSection(hotPromosState.value, 1, contentComposer, 568)
                showPromoSection(eVouchersState.value, 3, contentComposer, 568)
                showPromoSection(recommendationsState.value, 4, contentComposer, 568)
                // Closes the column; the box is still open for the daily point view.
                contentComposer.endReplaceableGroup()
                contentComposer.endReplaceableGroup()
                contentComposer.endNode()
                contentComposer.endReplaceableGroup()
                contentComposer.endReplaceableGroup()
                // The daily point view is composed after the column node has closed, so it is the
                // box's second child and not part of the column. It shows only while
                // bonusAvailability is non-null, with a modifier built by boxScope.a from
                // alignment.e().
                val availability = bonusAvailabilityState.value
                if (availability == null) {
                    contentComposer.startReplaceableGroup(-1691062402)
                } else {
                    contentComposer.startReplaceableGroup(-1024381725)
                    showDailyPoint(availability, boxScope.a(baseModifier, alignment.e()), contentComposer, 520, 0)
                }
                contentComposer.endReplaceableGroup()
                contentComposer.endReplaceableGroup()
                contentComposer.endReplaceableGroup()
                contentComposer.endNode()
                contentComposer.endReplaceableGroup()
                contentComposer.endReplaceableGroup()
            }
        }
        // RefreshAction(vm)::refresh is rebuilt on each composition and calls vm.refreshAll when
        // invoked.
        xk.g_2.a(
            xk.g_2.b(refreshingState.value, restartComposer, 0), RefreshAction(vm)::refresh, null, false, 0f, null, null,
            null, false, h1.c_2.b(restartComposer, -819904142, true, content) as (Composer, Int) -> Unit,
            restartComposer, 805306368, 508
        )
        // EzeepointDialog follows the refresh container, outside the column. It gets the shared
        // flag, the current point and EzeepointDialogAction for its transfer button.
        EzeepointDialog(
            showEzeepoinDialog, pointState.value,
            EzeepointDialogAction(showEzeepoinDialog, vm, this, profileState), restartComposer, 70
        )
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { nextComposer, _ ->
                showHomeScreen(vm, nextComposer, changed or 1)
            }
        }
    }

    /**
     * Sends a tapped feature tile to its screen. The flags are tested in a fixed order, so a
     * teaser with several set goes to the first match: isNew, pulsa, PLN, branelia, ezeepinjam,
     * seltabex, game voucher, ezeepasar, then BPR. A teaser with none of them set does nothing.
     */
    fun onTeaserClicked(teaser: Teaser) {
        // isNew is compared with true, so a null isNew counts as not new.
        if (teaser.isNew == true) {
            startActivity(
                TeaserDetailActivity.createIntent(
                    EzeelinkApplication.getAppContext(),
                    teaser.id,
                    teaser.name
                )
            )
        } else if (teaser.isPulsa) {
            val pulsaProfilling: AppProfiling? = AppProfilingManager.getPulsaProfiling()
            // The screen is blocked only when a profiling exists, is not active and the fragment
            // has a view; a null profiling lets the pulsa screen open. getView() is a call rather
            // than a stable value, so it is read into view and checked again before Snackbar.make.
            if (pulsaProfilling != null && !pulsaProfilling.isActive && getView() != null) {
                val view = getView()
                if (view != null) {
                    val inActiveInfo = pulsaProfilling.inActiveInfo
                    // A null inactive message falls back to String(). A duration of -1 is
                    // Snackbar.LENGTH_SHORT, while the PLN, seltabex and game voucher checks below
                    // use 0, which is LENGTH_LONG.
                    Snackbar.make(
                        view,
                        inActiveInfo ?: String(),
                        -1
                    ).applyErrorStyle().show()
                }
                return
            }
            startActivity(
                PulsaPaketDataActivity.createPulsaIntent(
                    EzeelinkApplication.getAppContext(),
                    ""
                )
            )
        } else if (teaser.isPln) {
            // Same gate for PLN, using the PLN profiling; a blocked tap shows the inactive message
            // and returns.
            val plnProfilling: AppProfiling? = AppProfilingManager.getPlnProfiling()
            if (plnProfilling != null && !plnProfilling.isActive && getView() != null) {
                val view = getView()
                if (view != null) {
                    val inActiveInfo = plnProfilling.inActiveInfo
                    Snackbar.make(
                        view,
                        inActiveInfo ?: String(),
                        0
                    ).applyErrorStyle().show()
                }
                return
            }
            startActivity(
                ListPLNProductActivity.createTokenIntent(
                    EzeelinkApplication.getAppContext(),
                    ""
                )
            )
        } else if (teaser.isBranelia) {
            // The branelia menu is started with the activity as context, while the other cases use
            // the application context.
            startActivity(Intent(getActivity(), BraneliaMenuActivity::class.java))
        } else if (teaser.isEzeepinjam) {
            // Ezeepinjam teasers have no destination here.
        } else if (teaser.isSeltabex) {
            val seltabexProfilling: AppProfiling? = AppProfilingManager.getSeltabexProfiling()
            // Same gate, using the seltabex profiling. If it passes, login is still required
            // before MySeltabexActivity opens.
            if (seltabexProfilling != null && !seltabexProfilling.isActive && getView() != null) {
                val view = getView()
                if (view != null) {
                    val inActiveInfo = seltabexProfilling.inActiveInfo
                    Snackbar.make(
                        view,
                        inActiveInfo ?: String(),
                        0
                    ).applyErrorStyle().show()
                }
                return
            }
            if (!viewModel.isLoggedIn()) {
                requireLogin {
                    startActivity(
                        Intent(
                            EzeelinkApplication.getAppContext(),
                            MySeltabexActivity::class.java
                        )
                    )
                }
            } else {
                startActivity(
                    Intent(
                        EzeelinkApplication.getAppContext(),
                        MySeltabexActivity::class.java
                    )
                )
            }
        } else if (teaser.isDranotoGame) {
            // Game voucher tiles pass through the same gate with their own profiling and then open
            // LanmeRixActivity; no login is asked for.
            val voucherGameProfilling: AppProfiling? = AppProfilingManager.getVoucherGameProfiling()
            if (voucherGameProfilling != null && !voucherGameProfilling.isActive && getView() != null) {
                val view = getView()
                if (view != null) {
                    val inActiveInfo = voucherGameProfilling.inActiveInfo
                    Snackbar.make(
                        view,
                        inActiveInfo ?: String(),
                        0
                    ).applyErrorStyle().show()
                }
                return
            }
            startActivity(
                Intent(
                    EzeelinkApplication.getAppContext(),
                    LanmeRixActivity::class.java
                )
            )
        } else if (teaser.isEzeepasar) {
            // logEvent runs before the screen is started.
            logEvent(R.string.ga_klik_ezeepasar)
            startActivity(EzeepasarHomeActivity.createIntent(EzeelinkApplication.getAppContext()))
        } else if (teaser.isBPR) {
            // The BPR event is logged before the login check, so it is recorded even when the
            // start waits on requireLogin. Both paths pass a null URL to createIntentWithUrl.
            logEvent(R.string.ga_klik_BPR)
            if (!viewModel.isLoggedIn()) {
                requireLogin { startActivity(BPRActivity.createIntentWithUrl(EzeelinkApplication.getAppContext(), null)) }
            } else {
                startActivity(BPRActivity.createIntentWithUrl(EzeelinkApplication.getAppContext(), null))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getArguments() != null) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The launcher is registered here, before the fragment reaches STARTED, as
        // registerForActivityResult requires. Only RESULT_OK updates the badge, so a notification
        // screen closed any other way leaves the count as it was.
        activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A null data intent or a missing "MainV2Activity.notif.count" extra (the name the
                // notification screens write it under) both count as 0 unread, and the badge is still updated.
                val unread = result.data?.getIntExtra("MainV2Activity.notif.count", 0) ?: 0
                viewModel.updateBadgeCount(unread)
            }
        }

        // loadHome runs on each view creation, so coming back with a new view loads the home
        // again.
        viewModel.loadHome()

        val composeView = ComposeView(requireContext()).apply {
            // DisposeOnLifecycleDestroyed(viewLifecycleOwner) disposes the composition when the
            // view is destroyed, not only when the fragment is. The next onCreateView builds a new
            // one.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner),
            )
            setContent(
                h1.c_2.c(-985536973, true) { contentComposer: Composer, contentChanged: Int ->
                    if ((contentChanged and 0xb xor 2) == 0 && contentComposer.skipping) {
                        contentComposer.skipToGroupEnd()
                    } else {
                        // The fragment's own view model is passed in, so the Compose tree and the
                        // fragment's listeners share one HomeViewModel.
                        showContent(viewModel, contentComposer, 72)
                    }
                } as (Composer, Int) -> Unit
            )
        }

        return composeView
    }

    /**
     * Point and branelia data are refetched on every resume. setUserVisibleHint triggers the same
     * two loads, so both paths can run close together.
     */
    override fun onResume() {
        super.onResume()
        // loadPoint is asked for before loadBranelia here, the reverse of the order in
        // setUserVisibleHint.
        viewModel.loadPoint()
        viewModel.loadBranelia()
    }

    /** The @Subscribe methods (the balance refresh after wallet operations and a tap on the shown home tab, the daily bonus) receive while started. */
    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop. EventBus throws when an already registered subscriber
        // registers again, and the matched callbacks keep this to one registration.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Events posted while the fragment is stopped are not delivered to it; the next onResume
        // reloads the point and branelia data anyway.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Slider.init hands the slider library an ImageLoader, and it runs on each view creation.
        Slider.init(ImageLoader())
        // All four observers are bound to viewLifecycleOwner, so they are removed with the view
        // and added again for a new one instead of piling up.
        viewModel.bonusDialogEvent.observe(viewLifecycleOwner) { flag ->
            if (flag) {
                // A true flag with no bonusAvailability value shows nothing.
                val item = viewModel.bonusAvailability.value ?: return@observe
                showBonusClaimDialog(item)
            }
        }
        viewModel.primeDialogEvent.observe(viewLifecycleOwner) { flag ->
            if (flag == true) {
                // The host must be a MainV2Activity for the cast. braneliaCard may still be null
                // here and is passed as it is.
                val mainV2Activity = activity as MainV2Activity
                val profile = viewModel.braneliaCard.value
                PrimeUpgradeDialog(mainV2Activity, profile).setListener(object : PrimeUpgradeDialog.PrimeUpgradeListener {
                    override fun onUpgrade() {
                        // Upgrade opens HomeBraneliaActivity with the flag true, using the host
                        // activity as its context.
                        startActivity(HomeBraneliaActivity.createIntent(activity as MainV2Activity, true))
                    }
                }).show()
            }
        }
        viewModel.bannerMarketingEvent.observe(viewLifecycleOwner) { bannerMarketing ->
            handleBannerMarketingClick(bannerMarketing)
        }
        viewModel.bonusPointEvent.observe(viewLifecycleOwner) { point ->
            showBonusPointDialog(point)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBranelia(event: RefreshEzeetunaiEvent) {
        // Only the branelia data is reloaded, on the main thread; the points are left alone.
        viewModel.loadBranelia()
    }

    /**
     * After a sign-in, a bonus claimed or a profile change: the profile is fetched again and the
     * daily bonus checked, unless it is on offer already (its dialog posts this event as it closes).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshDailyBonus(event: DailyBonusEvent) {
        viewModel.refreshProfile()
        // The bonus check needs a signed-in user; a signed-out user only gets the profile refresh.
        if (viewModel.isLoggedIn() && viewModel.isBonusVisible.value != true) viewModel.checkBonusPoints()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The pager sets the hint before it adds the page, and the view model needs the fragment
        // added; onResume makes the same two loads once it is.
        if (!isAdded) return
        viewModel.loadBranelia()
        viewModel.loadPoint()
    }

    /**
     * Opens BannerMarketingDialog for the banner, and the action type picks the screen: 100 opens
     * DranoToPromoDetailActivity, 101 OutletPromoDetailActivity by deals id, and 102
     * DetailPromoCodeActivity; any other type does nothing. The cast needs a MainV2Activity host.
     */
    fun handleBannerMarketingClick(bannerMarketing: BannerMarketing) {
        BannerMarketingDialog(
            getActivity() as MainV2Activity,
            bannerMarketing
        ).setListener(object : BannerMarketingDialog.Listener {
            override fun onAction(type: Int) {
                when (type) {
                    100 -> startActivity(DranoToPromoDetailActivity.createIntent(requireContext(), bannerMarketing.id))
                    101 -> {
                        val id = bannerMarketing.id
                        // The id is turned into text for the deals intent; a null id stays null.
                        startActivity(OutletPromoDetailActivity.newIntentForDealsId(getContext(), id?.toString()))
                    }
                    // The promo code intent is copied with Intent(Intent) before it is started.
                    102 -> startActivity(
                        Intent(DetailPromoCodeActivity.createShortIntent(requireContext(), bannerMarketing.id, 2))
                    )
                    else -> {}
                }
            }
        }).show()
    }

    /**
     * Wires the three outcomes of the bonus dialog. Close and reject refresh the point for a
     * signed-in user, then call closeBonus or rejectBonus for any user. Claim calls claimBonus at
     * once when the user is signed in, and otherwise through requireLogin.
     */
    fun showBonusClaimDialog(checkBonusAvailability: CheckBonusAvailability) {
        BonusCasinoDialog(
            getActivity() as MainV2Activity,
            checkBonusAvailability
        ).setListener(object : BonusCasinoDialog.BonusListener {
            override fun onClose() {
                Logger.log("close")
                if (viewModel.isLoggedIn()) {
                    viewModel.refreshPoint()
                }
                viewModel.closeBonus()
            }

            // The amount l, which may be null, is passed to claimBonus unchanged.
            override fun onClaim(l: Long?) {
                Logger.log("claim")
                if (viewModel.isLoggedIn()) {
                    viewModel.claimBonus(l)
                } else {
                    requireLogin { viewModel.claimBonus(l) }
                }
            }

            override fun onDisclaim() {
                Logger.log("reject")
                if (viewModel.isLoggedIn()) {
                    viewModel.refreshPoint()
                }
                viewModel.rejectBonus()
            }
        }).show()
    }

    fun showBonusPointDialog(point: BonusPoint?) {
        // With no context, nothing is shown. After a claim, a signed-in user's point is refreshed.
        val context = getContext()
        if (context != null) {
            DailyPointClaimDialog(
                context,
                point
            ).setListener(object : DailyPointClaimDialog.BonusClaimListener {
                override fun onClaimed() {
                    if (viewModel.isLoggedIn()) {
                        viewModel.refreshPoint()
                    }
                }
            }).show()
        }
    }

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
                // ViewGroup.LayoutParams sizes are in pixels, so the view is created at 100 by 100
                // px. The slide listener does nothing, and the indicators are hidden.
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
                // AndroidView makes the slider once with BannerSliderFactory.create and runs setup
                // as its update block after creation.
                AndroidView(
                    factory = BannerSliderFactory::create,
                    modifier = Modifier.fillMaxWidth().height(130.dp),
                    update = { slider -> setup(slider) }
                )
                Row(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
                    // The weighted spacer takes the row's free width, which pushes the link to the
                    // end.
                    Spacer(modifier = Modifier.weight(1f))
                    // clickable comes after border and padding in the chain, so the tap area is
                    // the text inside the padding, while the border is drawn around the padding.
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
            // An empty list leaves the slider with no adapter, click listener, looping or
            // interval.
            if (!promoOutlets.isEmpty()) {
                slider.setAdapter(ItemAdapter(promoOutlets))
                slider.setOnSlideClickListener { position ->
                    val selectedOutlet = promoOutlets[position]
                    startActivity(
                        OutletPromoDetailActivity.createIntent(
                            EzeelinkApplication.getAppContext(),
                            selectedOutlet
                        )
                    )
                    // The event is sent after the detail screen is started. Its label is a fixed
                    // prefix followed by the outlet's refId.
                    trackEvent("2131951983/" + selectedOutlet.refId)
                }
                slider.setLoopSlides(true)
                slider.setInterval(3000)
            }
        }
    }

    /**
     * Opens the brand page of a "Brand Unggulan" card, or all brands for the "Lihat Semua" card.
     */
    private fun openBrand(outlet: Outlet?) {
        if (outlet == null) {
            startActivity(Intent(getActivity(), AllBrandActivity::class.java))
        } else {
            startActivity(BrandDetailPageActivity.createIntent(requireContext(), outlet, outlet.nou))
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
            // With four vouchers, positions 0 to 3 are drawn: 0 passes isFirst, 3 passes isLast,
            // and a single voucher passes both.
            lazyRow.items(vouchers.size) { position ->
                renderPromoItem(vouchers[position], position)
            }
        }

        @Composable
        private fun renderPromoItem(voucher: Voucher, position: Int) {
            showDranoToItem(voucher, position == 0, position == vouchers.size - 1, currentComposer, 0)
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
            // Both states are read at render time, so each render shows their values at that
            // moment.
            showProfileHeader(profileState.value, countState.value, currentComposer, 0)
        }
    }

    /**
     * Renders the main home screen content.
     */
    inner class HomeColumnContent(private val viewModel: HomeViewModel) {
        @Composable
        fun renderColumn(padding: PaddingValues) {
            showHomeScreen(viewModel, currentComposer, 8)
        }
    }

    /**
     * Reloads the dashboard data from the ViewModel.
     * */
    inner class ReloadAction(private val viewModel: HomeViewModel) {
        fun reload() {
            // ErrorRetryAction builds a ReloadAction on each retry, so the error view's retry
            // calls fetchDashboard.
            viewModel.fetchDashboard()
        }
    }

    /**
     * Shows the profile verification dialog.
     */
    inner class ShowProfileDialogAction(private val profile: Profile) {
        fun show() {
            // The cast needs the host activity to be a MainV2Activity.
            val dialog = VerificationDialog(getActivity() as MainV2Activity, profile)
            dialog.show()
        }
    }

    /**
     * Opens the BraneLia home/main screen via [HomeBraneliaActivity].
     */
    inner class OpenBraneliaHomeAction {
        fun open() {
            startActivity(Intent(requireContext(), HomeBraneliaActivity::class.java))
        }
    }

    /**
     * Handles click on the BraneLia card.
     * If the user is not logged in, runs [requireLogin] and opens the activation screen afterwards.
     * If logged in, navigates to [ActivationBraneliaActivity] directly.
     */
    inner class BraneliaClickAction(private val viewModel: HomeViewModel) {
        fun onClick() {
            // When the user is logged out, the activation screen opens later through requireLogin;
            // when logged in, it opens right away.
            if (!viewModel.isLoggedIn()) {
                requireLogin(OpenBraneliaActivationAction()::open)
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
            // BraneliaRetryAction calls this, so the card's retry link asks for fetchBranelia.
            viewModel.fetchBranelia()
        }
    }

    /**
     * Asks the view model to fetch the Ezeepoints data.
     */
    inner class OpenOtherPageAction(private val viewModel: HomeViewModel) {
        fun open() {
            // PointRetryAction calls this, so the point error's retry asks for fetchEzeepoints.
            viewModel.fetchEzeepoints()
        }
    }

    /**
     * Handles click on the points transfer button.
     * Hides the dialog first; if the user is logged in, launches the points transfer flow,
     * otherwise runs [requireLogin] and launches it afterwards.
     */
    inner class PointsTransferClickAction(
        private val dialogVisible: MutableState<Boolean>,
        private val viewModel: HomeViewModel,
        private val profileState: State<Profile?>
    ) {
        fun onClick() {
            // The flag is cleared before the login check, so the dialog closes even when the
            // transfer waits for sign-in.
            dialogVisible.value = false
            if (viewModel.isLoggedIn()) {
                OpenPointsTransferAction().open()
            } else {
                // The transfer flow is handed to requireLogin to run later instead of starting
                // now.
                requireLogin(OpenPointsTransferAction()::open)
            }
        }

        /**
         * Launches [PointsTransfer2Acitivity] with the current profile's point data.
         */
        private inner class OpenPointsTransferAction() {
            fun open() {
                // profileState is read when open runs, so after a sign-in the newer profile's
                // point is used. No profile, or no Ezeepoint, sends a new Point(). The result
                // returns with PointsFragment.requestCode().
                startActivityForResult(
                    PointsTransfer2Acitivity.newIntent(requireContext(), profileState.value?.getEzeePoint() ?: Point()),
                    PointsFragment.requestCode()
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

    /*
     * The content blocks and actions the explicit-composer functions above hand to the layout
     * adapters. Each content block draws with Compose through h1.compose; each action is a plain
     * () -> Unit.
     */

    /**
     * The top bar: the profile header with the unread count.
     */
    inner class HomeTopBarContent(
        private val fragment: HomeFragment,
        private val profileState: State<Profile?>,
        private val notifCountState: State<Int?>
    ) : (Composer, Int) -> Unit {
        override fun invoke(composer: Composer, changed: Int) {
            // A null count shows as 0.
            fragment.showProfileHeader(profileState.value, notifCountState.value ?: 0, composer, 0)
        }
    }

    /**
     * The scaffold body: the home screen.
     */
    inner class HomeScaffoldContent(
        private val fragment: HomeFragment,
        private val vm: HomeViewModel
    ) : (Any?, Composer, Int) -> Unit {
        override fun invoke(padding: Any?, composer: Composer, changed: Int) {
            fragment.showHomeScreen(vm, composer, 8)
        }
    }

    /**
     * The app bar row: a greeting with the user's name (or an invitation to sign in) and the
     * notification count.
     */
    inner class ProfileHeaderContent(
        private val profile: Profile?,
        private val fragment: HomeFragment,
        private val notifCount: Int
    ) : (Any?, Composer, Int) -> Unit {
        override fun invoke(scope: Any?, composer: Composer, changed: Int) {
            h1.compose(composer) {
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    Text(
                        text = profile?.fullName?.let { "Hai, $it" } ?: "Hai, silakan masuk",
                        color = Color.White,
                        modifier = Modifier.weight(1f)
                    )
                    // The search bar's placeholder opens the search screen.
                    androidx.compose.foundation.layout.Box(modifier = Modifier.clickable {
                        fragment.startActivity(Intent(fragment.requireContext(), SearchV2Activity::class.java))
                    }) {
                        h1.content0(ComposableSingletons.searchPlaceholderLambda)()
                    }
                    // The notification button opens the inbox; its unread count comes back as the result.
                    Text(
                        text = "Notifikasi $notifCount",
                        color = Color.White,
                        modifier = Modifier.clickable {
                            fragment.activityLauncher?.launch(Intent(fragment.requireContext(), NotificationActivity::class.java))
                        }
                    )
                }
            }
        }
    }

    /**
     * The points card: the Ezeepoint balance (tap for the Ezeepoint dialog), the branelia wallet
     * card, the daily bonus icon, and a retry for each part that failed to load.
     */
    inner class BonusSectionContent(
        private val showBonusDialog: Boolean?,
        private val pointCard: Card?,
        private val isCardLoading: Boolean,
        private val cardError: ErrorMessage2?,
        private val onEzeepoinClick: () -> Unit,
        private val onDailyRewardClick: () -> Unit,
        private val onRetrySync: () -> Unit,
        private val dirty: Int,
        private val showEzeepoinDialog: MutableState<Boolean>,
        private val changed1: Int,
        private val fragment: HomeFragment,
        private val activePoint: Point?,
        private val isListLoading: Boolean,
        private val pointError: ErrorMessage2?,
        private val onRetryPoint: () -> Unit
    ) : (Composer, Int) -> Unit {
        override fun invoke(composer: Composer, changed: Int) {
            h1.compose(composer) {
                Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // Loading is tested before the error, and the error before the balance, so
                        // the first true case decides the row's text.
                        when {
                            isListLoading -> Text(text = "Memuat poin…", modifier = Modifier.weight(1f))
                            pointError != null -> Text(
                                text = "Poin gagal dimuat, coba lagi",
                                modifier = Modifier.weight(1f).clickable { onRetryPoint() }
                            )
                            else -> Text(
                                text = "Ezeepoint ${activePoint?.balanceInString ?: "0"}",
                                modifier = Modifier.weight(1f).clickable { showEzeepoinDialog.value = true }
                            )
                        }
                        // showBonusDialog is nullable: only true shows the link, while null and
                        // false hide it.
                        if (showBonusDialog == true) {
                            Text(
                                text = "Bonus Harian",
                                color = Color.brand,
                                modifier = Modifier.clickable { onDailyRewardClick() }
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // The card line follows the same order. With no loading, no error and a null
                    // card, nothing is drawn below the spacer.
                    when {
                        isCardLoading -> Text(text = "Memuat saldo…")
                        cardError != null -> Text(
                            text = "Saldo gagal dimuat, coba lagi",
                            modifier = Modifier.clickable { onRetrySync() }
                        )
                        // A null card balance shows as 0.
                        pointCard != null -> Text(
                            text = "Saldo ${pointCard.balance ?: 0}",
                            modifier = Modifier.clickable { onEzeepoinClick() }
                        )
                    }
                }
            }
        }
    }

    /**
     * One e-voucher card: its name and program.
     */
    inner class DranoToCardContent(private val dranoto: Voucher) : (Composer, Int) -> Unit {
        override fun invoke(composer: Composer, changed: Int) {
            h1.compose(composer) {
                Column(modifier = Modifier.padding(8.dp)) {
                    Text(text = dranoto.name ?: "")
                    Text(text = dranoto.programName ?: "", color = Color.Gray)
                }
            }
        }
    }

    /**
     * A row of e-voucher cards, each drawn by showDranoToItem.
     */
    inner class DranoToListContent(
        private val dtos: List<Voucher>,
        private val fragment: HomeFragment
    ) : (r0.w_2) -> Unit {
        override fun invoke(lazyRow: r0.w_2) {
            // position is compared with dtos.size - 1, so in a row of five only positions 0 and 4
            // get the 16 edge value.
            lazyRow.b(dtos.size, null) { _: Any?, position: Int, composer: Composer, _: Int ->
                fragment.showDranoToItem(dtos[position], position == 0, position == dtos.size - 1, composer, 0)
            }
        }
    }

    /**
     * A row of featured outlets, each drawn by showSectionHeader; the last card is "Lihat Semua".
     */
    inner class BrandListContent(
        private val dtos: List<Outlet>,
        private val fragment: HomeFragment
    ) : (r0.w_2) -> Unit {
        override fun invoke(lazyRow: r0.w_2) {
            // There is one item more than there are outlets. With 3 outlets, positions 0 to 3 are
            // drawn; position 3 passes isLast and changed1 = 1, and getOrNull(3) is null, so it is
            // the "Lihat Semua" card. With no outlets, the one card at position 0 is both first
            // and last.
            lazyRow.b(dtos.size + 1, null) { _: Any?, position: Int, composer: Composer, _: Int ->
                fragment.showSectionHeader(dtos.getOrNull(position), position == 0, position == dtos.size, composer, 0,
                    if (position == dtos.size) 1 else 0)
            }
        }
    }

    /**
     * One outlet card: the brand name (or "Lihat Semua").
     */
    inner class BrandCardContent(
        private val outlet: Outlet?,
        private val fragment: HomeFragment,
        private val brandName: String
    ) : (Composer, Int) -> Unit {
        override fun invoke(composer: Composer, changed: Int) {
            h1.compose(composer) {
                Column(modifier = Modifier.padding(8.dp)) {
                    Text(text = brandName)
                }
            }
        }
    }

    /**
     * A row of the feature tiles; a tap goes to onTeaserClicked.
     */
    inner class TeaserListContent(
        private val teasers: List<Teaser>,
        private val fragment: HomeFragment
    ) : (r0.w_2) -> Unit {
        override fun invoke(lazyRow: r0.w_2) {
            lazyRow.b(teasers.size, null) { _: Any?, position: Int, composer: Composer, _: Int ->
                val teaser = teasers[position]
                h1.compose(composer) {
                    Text(
                        text = teaser.name ?: "",
                        modifier = Modifier.padding(8.dp).clickable { OpenTeaserAction(teaser).open() }
                    )
                }
            }
        }
    }

    /**
     * The banner slider with the link to all promo codes.
     */
    inner class BannerSliderContent(
        private val banners: List<OutletPromo>,
        private val fragment: HomeFragment
    ) : (Composer, Int) -> Unit {
        override fun invoke(composer: Composer, changed: Int) {
            h1.compose(composer) {
                // A new PromoSectionContent wraps the list on each invoke, and setup reads that
                // list.
                PromoSectionContent(banners).Content()
            }
        }
    }

    /** Retries the dashboard after an error. */
    inner class ErrorRetryAction(private val vm: HomeViewModel) : () -> Unit {
        override fun invoke() = ReloadAction(vm).reload()
    }

    /** Retries the branelia card. */
    inner class BraneliaRetryAction(private val vm: HomeViewModel) : () -> Unit {
        override fun invoke() = OpenPageAction(vm).open()
    }

    /** Retries the points. */
    inner class PointRetryAction(private val vm: HomeViewModel) : () -> Unit {
        override fun invoke() = OpenOtherPageAction(vm).open()
    }

    /** Opens the verification dialog of an unverified profile. */
    inner class VerifyProfileAction(private val fragment: HomeFragment, private val profile: Profile) : () -> Unit {
        override fun invoke() = ShowProfileDialogAction(profile).show()
    }

    /** A tap on the branelia card opens the branelia home screen, or its activation while the card is not active. */
    inner class EzeepointClickAction(private val fragment: HomeFragment) : () -> Unit {
        /**
         * The card is read from the view model at tap time. A null card, like an inactive one,
         * takes the BraneliaClickAction path.
         */
        override fun invoke() = if (fragment.viewModel.braneliaCard.value?.isActive == true) OpenBraneliaHomeAction().open()
                else BraneliaClickAction(fragment.viewModel).onClick()
    }

    /** The Ezeepoint dialog's transfer button: closes the dialog and starts a points transfer. */
    inner class EzeepointDialogAction(
        private val showEzeepoinDialog: MutableState<Boolean>,
        private val vm: HomeViewModel,
        private val fragment: HomeFragment,
        private val profileState: State<Profile?>
    ) : () -> Unit {
        override fun invoke() = PointsTransferClickAction(showEzeepoinDialog, vm, profileState).onClick()
    }

    /**
     * The daily bonus icon of the points card: shows the claim dialog of the waiting bonus, or
     * checks again when none is known.
     */
    inner class DailyRewardClickAction(private val vm: HomeViewModel, private val fragment: HomeFragment) : () -> Unit {
        override fun invoke() {
            val availability = vm.bonusAvailability.value
            if (availability != null) fragment.showBonusClaimDialog(availability) else vm.checkBonusPoints()
        }
    }

    /** The floating daily point button: shows the claim dialog of the waiting bonus. */
    inner class DailyPointClickAction(private val fragment: HomeFragment) : () -> Unit {
        override fun invoke() {
            // With no availability known the tap does nothing, whereas DailyRewardClickAction asks
            // for a new check in that case.
            fragment.viewModel.bonusAvailability.value?.let { fragment.showBonusClaimDialog(it) }
        }
    }

    /**
     * The prime-upgrade failure dialog: "try again" reopens the upgrade screen, "call us" opens
     * the branelia home.
     */
    inner class RetryUpgradeListener(private val fragment: HomeFragment) : PrimeFailedDialog.PrimeActionListener {
        override fun onPrimary() {
            fragment.startActivity(Intent(fragment.requireContext(), UpgradeBraneliaPrimeActivity::class.java))
        }

        override fun onSecondary() {
            OpenBraneliaHomeAction().open()
        }
    }

    companion object {
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            // The empty Bundle makes getArguments() non-null in onCreate for fragments built here.
            fragment.setArguments(Bundle())
            return fragment
        }
    }
}
