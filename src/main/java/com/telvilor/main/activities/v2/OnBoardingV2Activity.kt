/*
 * Shows a four-page onboarding pager only when the app was just installed and the user is logged
 * out; otherwise it hands straight over to the sign-in screen. The first-install flag is cleared
 * as soon as the pager is set up, so a later launch of this activity goes to SignInActivity and
 * finishes. Both buttons share onClick, which opens sign-in or sign-up and then finishes this
 * screen.
 */
package com.telvilor.main.activities.v2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.viewpagerindicator.CirclePageIndicator
import app.di3.ViewIds
import onboarding.OnboardingFragment
import app.catalog.UserManager

class OnBoardingV2Activity : BaseActivity2(), View.OnClickListener {

    /**
     * Pages are built on demand from their position, 0 to 3. FragmentStatePagerAdapter may destroy
     * pages and build them again.
     */
    private inner class OnBoardingPagerAdapter : FragmentStatePagerAdapter {
        constructor(manager: FragmentManager) : super(manager) {}

        override fun getItem(position: Int): Fragment {
            return OnboardingFragment.newInstance(position)
        }

        override fun getCount(): Int {
            return 4
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        if (UserManager.isFirstInstall() && !UserManager.isLoggedIn()) {
            setScreenName(getString(R.string.ga_onboarding))

            // Cleared at once, so the next launch of this activity skips onboarding.
            UserManager.setFirstInstall(false)
            // A limit of 4 covers all the pages, so none is destroyed while the user swipes.
            findViewById<ViewPager>(ViewIds.onboardingViewPager).offscreenPageLimit = 4
            findViewById<ViewPager>(ViewIds.onboardingViewPager).adapter = OnBoardingPagerAdapter(supportFragmentManager)
            findViewById<CirclePageIndicator>(ViewIds.pageIndicator).setViewPager(findViewById(ViewIds.onboardingViewPager))
            findViewById<Button>(ViewIds.buttonCreateAccount).setOnClickListener(this)
            findViewById<Button>(ViewIds.buttonSignIn).setOnClickListener(this)
        } else {
            startActivity(Intent(applicationContext, SignInActivity::class.java))
            finish()
        }
    }

    /**
     * Both branches call finish(), so going back from sign-in or sign-up does not return to
     * onboarding.
     */
    override fun onClick(view: View) {
        when (view.id) {

            R.id.buttonSignIn -> {

                startActivity(Intent(applicationContext, SignInActivity::class.java))
                finish()
            }
            R.id.buttonCreateAccount -> {
                startActivity(SignInActivity.createSignUpIntent(applicationContext, true))
                finish()
            }
        }
    }
}
