/*
 * Describes one home screen menu entry: the intent it opens, its icon, its label, whether it is
 * active, and the message shown when it is not. It also builds the entry list from the profiling
 * settings in AppProfilingManager. Only the game voucher entry can enter the returned list, and
 * that happens only when profiling29 exists and is marked shown. Building any entry needs
 * EzeelinkApplication.instance to be set, since each use is forced with !!.
 */
package com.telvilor.main.model

import android.content.Intent
import app.catalog.AppProfilingManager
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.lanmerix.activities.LanmeRixActivity
import com.telvilor.main.model.appprofiling.AppProfiling
import com.telvilor.main.ppob.pln.activities.ListPLNProductActivity
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataActivity
import java.util.ArrayList

class HomeMenu {

    /**
     * This must be assigned before it is read. generateMenu sets it on every entry it creates.
     */
    lateinit var intent: Intent

    var iconId: Int = 0

    var name: String? = null

    /**
     * Entries start active with an empty message, and generateMenu overwrites both from the
     * profiling.
     */
    var isActive: Boolean = true

    var inActiveInfo: String = ""

    companion object {

        fun generateMenu(): ArrayList<HomeMenu> {
            val menus = ArrayList<HomeMenu>()
            // Profiling 29 alone decides whether the game voucher entry is built.
            val profiling: AppProfiling? = AppProfilingManager.profiling29
            if (profiling != null && profiling.isShown) {
                val pulsa = HomeMenu()
                // The forced instance!! throws a NullPointerException if the application instance
                // is not yet set.
                pulsa.intent = LanmeRixActivity.newIntent(EzeelinkApplication.instance!!)
                pulsa.isActive = profiling?.isActive ?: false
                pulsa.iconId = R.drawable.ic_game_voucher
                pulsa.name = profiling?.name
                // When the profiling has no inactive message, "Not Active" is used instead.
                pulsa.inActiveInfo = profiling?.inActiveInfo ?: "Not Active"
                menus.add(pulsa)
            }

            // PPOB menus are built here but not added to the returned list
            for (outerProfiling in AppProfilingManager.getPulsaAndBillingProfilings()) {
                val ppobMenus = ArrayList<HomeMenu>()
                for (ppobProfiling in AppProfilingManager.getPulsaAndBillingProfilings()) {
                    val intent: Intent?
                    val drawableId: Int
                    // The flags are checked in this order and the first true one wins, so a
                    // profiling with both isBuyPulsa and isPaketData set gets the pulsa intent and
                    // icon.
                    if (ppobProfiling.isBuyPulsa) {
                        intent = PulsaPaketDataActivity.createPulsaIntent(EzeelinkApplication.instance!!, "")
                        drawableId = R.drawable.ic_pulsa
                    } else if (ppobProfiling.isPaketData) {
                        intent = PulsaPaketDataActivity.createPaketDataIntent(EzeelinkApplication.instance!!, "")
                        drawableId = R.drawable.ic_paket_data
                    } else if (ppobProfiling.isTokenListrik) {
                        intent = ListPLNProductActivity.createTokenIntent(EzeelinkApplication.instance!!, "")
                        drawableId = R.drawable.ic_token_pln
                    } else if (ppobProfiling.isTagihanListrik) {
                        intent = ListPLNProductActivity.createPlnIntent(EzeelinkApplication.instance!!, "")
                        // Tagihan listrik uses the same bonus gift icon as the fallback branch.
                        drawableId = R.drawable.ic_bonus_gift
                    } else {
                        // If no flag matches, the intent stays null and no entry is created. The
                        // icon is set only so the val is definitely assigned.
                        intent = null
                        drawableId = R.drawable.ic_bonus_gift
                    }

                    if (intent != null) {
                        val pulsa = HomeMenu()
                        pulsa.intent = intent
                        pulsa.isActive = ppobProfiling.isActive
                        pulsa.iconId = drawableId
                        pulsa.name = ppobProfiling.name
                        pulsa.inActiveInfo = ppobProfiling.inActiveInfo ?: "Not Active"
                        ppobMenus.add(pulsa)
                    }
                }
            }
            // The list holds zero entries or one.
            return menus
        }

    }

}
