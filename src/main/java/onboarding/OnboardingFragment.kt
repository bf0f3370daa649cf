/*
 * Shows one page of a four-page onboarding sequence, chosen by a position argument. newInstance
 * stores the position under a fixed key and onCreate reads it back. onViewCreated then fills the
 * image, title and description for that page and toggles the page indicator and the title
 * visibility.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.di3.ViewIds
import com.telvilor.main.R

class OnboardingFragment : Fragment() {

    /**
     * Zero-based page index; it stays 0 when no argument was given.
     */
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one written in newInstance, or every page falls back to position
        // 0.
        position = arguments?.getInt("guidefragment.position") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only positions 0 to 3 are mapped; any other value leaves the layout's own image and
        // texts untouched, though the visibility rules below still apply.
        when (position) {
            0 -> {
                requireView().findViewById<ImageView>(ViewIds.onboardingImage)
                    .setImageDrawable(resources.getDrawable(R.drawable.ic_onboarding1))
                requireView().findViewById<TextView>(ViewIds.titleText).setText(R.string.onboarding_1_title)
                requireView().findViewById<TextView>(ViewIds.descriptionText).setText(R.string.onboarding_1_description)
            }
            1 -> {
                requireView().findViewById<ImageView>(ViewIds.onboardingImage)
                    .setImageDrawable(resources.getDrawable(R.drawable.ic_onboarding2))
                requireView().findViewById<TextView>(ViewIds.titleText).setText(R.string.onboarding_2_title)
                requireView().findViewById<TextView>(ViewIds.descriptionText).setText(R.string.onboarding_2_description)
            }
            2 -> {
                requireView().findViewById<ImageView>(ViewIds.onboardingImage)
                    .setImageDrawable(resources.getDrawable(R.drawable.ic_onboarding3))
                requireView().findViewById<TextView>(ViewIds.titleText).setText(R.string.onboarding_3_title)
                requireView().findViewById<TextView>(ViewIds.descriptionText).setText(R.string.onboarding_3_description)
            }
            3 -> {
                requireView().findViewById<ImageView>(ViewIds.onboardingImage)
                    .setImageDrawable(resources.getDrawable(R.drawable.ic_onboarding4))
                requireView().findViewById<TextView>(ViewIds.titleText).setText(R.string.onboarding_4_title)
                requireView().findViewById<TextView>(ViewIds.descriptionText).setText(R.string.onboarding_4_description)
            }
        }

        // The indicator is shown only on page 2 and the title is hidden on that same page, so for
        // positions 0, 1 and 3 the title shows and the indicator is gone.
        requireView().findViewById<ImageView>(ViewIds.pageIndicator)
            .setVisibility(if (position == 2) View.VISIBLE else View.GONE)

        requireView().findViewById<TextView>(ViewIds.titleText)
            .setVisibility(if (position == 2) View.GONE else View.VISIBLE)
    }

    companion object {

        /**
         * Creates new instance of [OnboardingFragment].
         *
         * @param position position of this fragment.
         * @return instance of [OnboardingFragment].
         */
        fun newInstance(position: Int): OnboardingFragment {
            val fragment = OnboardingFragment()
            val args = Bundle()
            // Same key that onCreate reads.
            args.putInt("guidefragment.position", position)
            fragment.arguments = args
            return fragment
        }
    }
}
