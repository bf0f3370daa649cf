/*
 * Supplies the three main tabs: home, vouchers and profile. It builds a new fragment for each
 * requested position and gives every tab an empty title.
 */
package onboarding2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.dranoto.unused.MyVoucherFragment
import app.ui.profile.ProfileFragment
import home.HomeFragment

internal class MainPagerAdapter(
        manager: FragmentManager,
        private var isFirstTime: Boolean
) : FragmentPagerAdapter(manager) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> HomeFragment.newInstance()
            // The isFirstTime flag from construction is passed only to the voucher fragment.
            1 -> MyVoucherFragment.newInstance(isFirstTime)
            2 -> ProfileFragment.newInstance()
            else -> ProfileFragment.newInstance()
        }
    }

    override fun getCount(): Int {
        return 3
    }

    /**
     * Every tab gets an empty title, so no text labels come from the adapter.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }
}
