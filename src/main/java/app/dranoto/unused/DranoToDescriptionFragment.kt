/*
 * Shows a promo's description text and its hashtags, taking the promo detail from the fragment
 * arguments. newInstance serializes the detail under a key, and onCreate reads it back into a
 * field before onViewCreated fills the views from it. A link listener opens a URL in the in-app
 * browser whenever it is invoked.
 */
package app.dranoto.unused

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di3.ViewIds
import app.fragment.AppBaseFragment
import app.link.LinkMovement
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.ui.BrowserActivity
import com.greenfrvr.hashtagview.HashtagView

/**
 * Shows the promo description and its hashtags from the serialized DranoToPromoDetail passed in
 * the arguments.
 */
class DranoToDescriptionFragment : AppBaseFragment() {

    private var promoDetail: DranoToPromoDetail? = null

    companion object {
        /**
         * newInstance and onCreate must both use this same string, or the detail reads back as
         * null.
         */
        private val argumentKey = "DranotoDeskripsiFragment.evoucherpromodetail"

        fun newInstance(dranoToPromoDetail: DranoToPromoDetail): DranoToDescriptionFragment {
            val fragment = DranoToDescriptionFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(argumentKey, dranoToPromoDetail)
            }
            return fragment
        }
    }

    // Not attached to any view in this fragment
    private val linkListener = object : LinkMovement.OnLinkClickListener {
        override fun onLinkClick(view: TextView?, link: String): Boolean {
            startActivity(BrowserActivity.createIntent(requireContext(), link))
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, this gives null, and the nullable cast passes
        // that null through instead of throwing.
        promoDetail = arguments?.get(argumentKey) as DranoToPromoDetail?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_dranoto_deskripsi, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no detail, the text is set to null, which leaves the view empty.
        requireView().findViewById<TextView>(ViewIds.desc).text = promoDetail?.desc

        // The hashtag view is filled only when a list exists. Each item goes through
        // createHashtagText, so "sale" is shown as "#sale".
        promoDetail?.hashtags?.let{
                requireView().findViewById<HashtagView>(ViewIds.hashtag_view).setData(it, { createHashtagText(it) })

        }
    }

    private fun createHashtagText(text: String): CharSequence {
        val hashTagText = "#$text"
        return SpannableString(hashTagText)
    }

}
