/*
 * Shows the signed-in user's profile screen and routes taps to related activities. onCreateView
 * inflates the data-binding layout. onViewCreated then renders UserManager's cached profile at
 * once and re-renders on each non-null ProfileLiveData emission while the view exists. showProfile
 * binds the Profile, loads the photo into a circular image with Picasso, and feeds the
 * progress-state view. The fragment sets itself as the binding's profileViewModel, and onClick
 * maps view ids to Intents started with the application context.
 */
package app.ui.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.catalog.UserManager
import app.databinding.ProfileBinding
import app.di3.ViewIds
import app.fragment.AppBaseFragment
import livedata.ProfileLiveData
import app.util2.CircleTransformation
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.WishlistActivity
import com.telvilor.main.activities.settings.HistoryV2Activity
import com.telvilor.main.activities.settings.SettingActivity
import com.telvilor.main.activities.v2.ImagePreviewActivity
import com.telvilor.main.seltabex.activities.MySeltabexActivity
import com.telvilor.main.loyalty.card.fragment.MyCardActivity
import com.telvilor.main.profile.activities.ProfileActivity
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.ui.ProfileProgressStateView
import com.squareup.picasso.Picasso

class ProfileFragment : AppBaseFragment(), View.OnClickListener {

    /**
     * This is assigned in onCreateView. Any use before that, including in showProfile, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {

        }
        val title = getString(R.string.ga_profile)
        screenName = title
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cached profile is shown before observing, so the screen is filled even before
        // ProfileLiveData emits. If ProfileLiveData already holds a value, the observer fires once
        // started and showProfile runs again.
        UserManager.profile?.let { showProfile(it) }

        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed, so
        // showProfile is not called for a view that no longer exists.
        ProfileLiveData.observe(viewLifecycleOwner, Observer {
            onProfileChanged(it)
        })

        binding.profileViewModel = this
    }

    /**
     * Null emissions are ignored, so the last profile shown stays on screen.
     */
    private fun onProfileChanged(profile: Profile?) {
        profile?.let { showProfile(it) }
    }

    private fun showProfile(profile: Profile) {
        binding.profile = profile

        // A null or empty photo becomes a null Uri. Picasso then makes no request and shows the
        // placeholder. The same drawable is also used when a real load fails.
        val photo = when (profile.photo.isNullOrEmpty()) {
            true -> null
            false -> Uri.parse(profile.photo)
        }

        // fit() waits until the ImageView has been measured, then resizes to its bounds before the
        // circle transformation is applied.
        Picasso.get()
            .load(photo)
            .placeholder(R.drawable.ic_place_holder_profile)
            .error(R.drawable.ic_place_holder_profile)
            .fit()
            .centerInside()
            .transform(CircleTransformation())
            .into(view?.findViewById<ImageView>(ViewIds.profileImage))

        (view?.findViewById<View>(ViewIds.profileProgressState) as ProfileProgressStateView).setProgress(profile)
    }

    companion object {
        /**
         * The arguments Bundle is empty, and onCreate reads nothing from it.
         */
        fun newInstance(): ProfileFragment {
            val fragment = ProfileFragment()
            val args = Bundle()

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Each layout id opens one activity through an Intent built from the application context. Ids
     * not listed fall through to the else branch and do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.layoutProfileDetail -> startActivity(
                Intent(
                    EzeelinkApplication.getInstance(),
                    ProfileActivity::class.java
                )
            )
            R.id.layoutWishlist -> startActivity(
                Intent(
                    EzeelinkApplication.getInstance(),
                    WishlistActivity::class.java
                )
            )
            R.id.layoutMyECard -> startActivity(
                Intent(
                    EzeelinkApplication.getInstance(),
                    MyCardActivity::class.java
                )
            )
            R.id.layoutMyGiftCard -> startActivity(
                Intent(
                    EzeelinkApplication.getInstance(),
                    MySeltabexActivity::class.java
                )
            )
            R.id.layoutHistory -> startActivity(
                Intent(
                    EzeelinkApplication.getInstance(),
                    HistoryV2Activity::class.java
                )
            )
            R.id.layoutSetting -> startActivity(
                Intent(
                    EzeelinkApplication.getInstance(),
                    SettingActivity::class.java
                )
            )
            // The preview uses UserManager.profile rather than the bound profile. When that is
            // null, no activity starts and no event is logged, and the event is logged only after
            // the preview is launched.
            R.id.imageViewProfile -> {
                val profile = UserManager.profile

                if (profile != null) {
                    startActivity(
                        ImagePreviewActivity.createIntent(
                            EzeelinkApplication.getInstance(),
                            profile.photo
                        )
                    )
                    logSuccessEvent(R.string.ga_enlarge_profpict)
                }
            }
            else -> return
        }
    }
}
