/*
 * Shows the security section of the profile and launches the password-change or PIN-verification
 * screen when the matching entry is tapped. onCreateView returns the root of a lazily inflated
 * binding. onViewCreated then sets this fragment as listener on three entry views, and onClick
 * dispatches by comparing the tapped view with those binding fields.
 */
package app.profile.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.databinding.SecurityBinding
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.ezeepasar.profile.view.activity.ChangePasswordEzeepasarActivity
import com.telvilor.main.branelia.activities.VerificationPinBraneliaActivity

class SecurityFragment: Fragment(), View.OnClickListener {

    companion object {

        fun create(): SecurityFragment {
            return SecurityFragment()
        }
    }

    /**
     * Cached after the first inflation, so the views wired in onViewCreated are the same objects
     * that onClick matches.
     */
    private val binding by lazy {
        SecurityBinding.inflate(layoutInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): NestedScrollView {


        val mView = binding.root

        return mView
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.changePasswordText -> {
                val intent = Intent(EzeelinkApplication.getInstance(), ChangePasswordEzeepasarActivity::class.java)
                startActivity(intent)
            }
            binding.changePinText -> {
                // Launches the PIN verification activity with no extras, using the application
                // instance as context.
                val intent = Intent(EzeelinkApplication.getInstance(), VerificationPinBraneliaActivity::class.java)
                startActivity(intent)
            }
            binding.dataVerificationText -> {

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
        binding.run {
            changePasswordText.setOnClickListener(this@SecurityFragment)
            changePinText.setOnClickListener(this@SecurityFragment)
            dataVerificationText.setOnClickListener(this@SecurityFragment)
        }
    }
}
