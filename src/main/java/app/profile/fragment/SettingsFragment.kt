/*
 * Shows the settings section of the profile and handles taps on five entry views. onCreateView
 * returns the root supplied by the lazily inflated binding. onViewCreated then registers this
 * fragment as listener on each entry, and onClick starts the notification, privacy or disclaimer
 * activity for the matching view.
 */
package app.profile.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.databinding.SettingsBinding
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.ezeepasar.profile.view.activity.DisclaimerActivity
import com.telvilor.main.ezeepasar.profile.view.activity.NotificationBrowserActivity
import com.telvilor.main.ezeepasar.profile.view.activity.PrivacyActivity

class SettingsFragment: Fragment(), View.OnClickListener {

    companion object {
        fun create(): SettingsFragment {
            return SettingsFragment()
        }
    }

    /**
     * Inflated on first access with the fragment's layoutInflater and kept for the fragment's
     * lifetime. Because of this, onClick's comparisons see the same views that received listeners.
     */
    private val binding by lazy {
        SettingsBinding.inflate(layoutInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): NestedScrollView {



        return binding.root
    }

    override fun onClick(view: View?) {
        // Each branch is chosen by matching the clicked view against a binding field. A view not
        // listed here leaves the handler without effect.
        when (view) {
            binding.notificationText -> {
                val intent = Intent(EzeelinkApplication.getInstance(), NotificationBrowserActivity::class.java)
                startActivity(intent)
            }
            binding.locationText -> {

            }
            binding.tncText -> {

            }
            binding.privacyText -> {
                val intent = Intent(EzeelinkApplication.getInstance(), PrivacyActivity::class.java)
                startActivity(intent)
            }
            binding.disclaimerText -> {
                val intent = Intent(EzeelinkApplication.getInstance(), DisclaimerActivity::class.java)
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
        // run makes the binding the receiver, so this@SettingsFragment is needed to pass the
        // fragment rather than the binding as listener.
        binding.run {
            notificationText.setOnClickListener(this@SettingsFragment)
            locationText.setOnClickListener(this@SettingsFragment)
            tncText.setOnClickListener(this@SettingsFragment)
            privacyText.setOnClickListener(this@SettingsFragment)
            disclaimerText.setOnClickListener(this@SettingsFragment)
        }
    }
}
