/*
 * Shows the account section of the profile and opens a separate screen for each entry the user
 * taps. onCreateView returns the root of the lazily inflated binding. onViewCreated then registers
 * the fragment as click listener, and onClick matches the tapped view against those binding
 * fields.
 */
package app.profile.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.databinding.InformationBinding
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.ezeepasar.profile.view.activity.DetailAccountActivity
import com.telvilor.main.ezeepasar.profile.view.activity.MyListAddressActivity
import com.telvilor.main.ezeepasar.profile.view.activity.MylListWishlistActivity

class AccountFragment : Fragment(), View.OnClickListener {

    companion object {
        fun create(): AccountFragment {
            return AccountFragment()
        }
    }

    /**
     * Inflated on first access with the fragment's own layoutInflater and then cached. Every later
     * access returns the same views that onClick compares against.
     */
    private val binding by lazy {
        InformationBinding.inflate(layoutInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): NestedScrollView {

        return binding.root
    }

    override fun onClick(view: View?) {
        // when compares the clicked view with each binding field by equality, which for views is
        // identity. Only the registered views match; any other view falls through with no effect.
        when (view) {
            binding.profileText -> {
                val intent = Intent(EzeelinkApplication.getInstance(), DetailAccountActivity::class.java)
                startActivity(intent)
            }
            binding.myAddressText -> {
                val intent = Intent(EzeelinkApplication.getInstance(), MyListAddressActivity::class.java)
                startActivity(intent)
            }
            binding.bankAccountText -> {

            }
            binding.wishListText -> {
                val intent = Intent(EzeelinkApplication.getInstance(), MylListWishlistActivity::class.java)
                startActivity(intent)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // run makes the binding the receiver, so this@AccountFragment is needed to pass the
        // fragment, not the binding, as listener.
        binding.run {
            profileText.setOnClickListener(this@AccountFragment)
            myAddressText.setOnClickListener(this@AccountFragment)
            bankAccountText.setOnClickListener(this@AccountFragment)
            wishListText.setOnClickListener(this@AccountFragment)
        }
    }
}
