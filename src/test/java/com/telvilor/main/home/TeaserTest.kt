/*
 * Adds two coming-soon features to the home state of a user signed in through BillsApp, opens each
 * from the home tab and votes on it, a like on the first and a dislike on the second. The page's
 * counter text, the hidden vote layout and the backend's per-user vote record are all checked,
 * where a like is stored as 1 and a dislike as 0 under the user's id.
 */
package com.telvilor.main.home

import android.view.View
import backend.HomeState
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.TeaserDetailActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.bills.BillsApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A feature still to come shows on the home tab as a teaser; its page takes one like or dislike per user (one teaser liked, another disliked). */
@RunWith(RobolectricTestRunner::class)
class TeaserTest : AppTest() {

    @Test
    fun teasersFromTheHomeTabAreLikedOrDisliked() {
        val user = BillsApp.startSignedIn()
        val home = BillsApp.server.state().part(HomeState::class.java) { HomeState() }
        // Both features are added with the same flags and differ only in id and name, so each page
        // is told apart by its name.
        home.addFeature(40, "Kereta Api", "", true)
        home.addFeature(41, "Pesawat", "", true)
        val main = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { "Kereta Api" in Screen.composeTexts(main) })
        Screen.tap(main, "Kereta Api")

        val teaser = BillsApp.next<TeaserDetailActivity>(main)
        // Both counts start at 0, since no votes exist yet for this feature.
        assertTrue(Screen.texts(teaser).toString(), Screen.waitFor { "Kereta Api segera hadir: 0 suka, 0 tidak suka" in Screen.texts(teaser) })
        teaser.findViewById<View>(R.id.relativeLayoutLike).performClick()
        assertTrue(Screen.waitFor { "Terimakasih atas dukungan Anda" in Screen.texts(teaser) })
        assertTrue(Screen.texts(teaser).contains("Kereta Api segera hadir: 1 suka, 0 tidak suka"))
        // After a vote the vote controls are gone from the page.
        assertEquals(View.GONE, teaser.findViewById<View>(R.id.layoutVote).visibility)
        // A like is recorded under the user's id as 1; the dislike below is recorded as 0.
        assertEquals(1, home.features.first { it.name == "Kereta Api" }.votes[user.id])

        // The home activity is still usable after the first teaser opened, so the second is opened
        // from it directly.
        Screen.tap(main, "Pesawat")
        val other = BillsApp.next<TeaserDetailActivity>(main)
        assertTrue(Screen.waitFor { "Pesawat segera hadir: 0 suka, 0 tidak suka" in Screen.texts(other) })
        other.findViewById<View>(R.id.relativeLayoutDislike).performClick()
        assertTrue(Screen.waitFor { "Pesawat segera hadir: 0 suka, 1 tidak suka" in Screen.texts(other) })
        assertEquals(0, home.features.first { it.name == "Pesawat" }.votes[user.id])
    }
}
