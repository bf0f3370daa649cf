/*
 * Shows an outlet's info page: hashtags, a description, a program list or a web page, and links to
 * its social accounts and website. create puts the outlet into the arguments as a Serializable.
 * onCreate reads it and derives the analytics screen name from it, and onViewCreated fills each
 * view from its fields. The four link icons share this fragment as click listener, and onClick
 * picks the target from the clicked view's id, starts a view intent and then records a tracking
 * event naming the outlet.
 */
package app.outlet.ui

import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fragment.AppBaseFragment
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.outlet.adapter.ProgramAdapter
import com.telvilor.main.ui.BrowserActivity
import com.greenfrvr.hashtagview.HashtagView
import outlet.model.Outlet

class OutletInfoFragment: AppBaseFragment(), View.OnClickListener {

    private var outlet: Outlet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast leaves outlet null if the argument is missing or of another type. Every
        // later use reads it through ?., so the views then show defaults and the screen name ends
        // in "/null".
        outlet = arguments?.get(ARG_OUTLET_KET) as? Outlet
        screenName = "${getString(R.string.ga_brand_detail_info)}/${outlet?.name}"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_outlet_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tags: MutableList<String> = arrayListOf()
        // Hashtags are copied into a new list, so a null list gives an empty tag view. Each tag is
        // shown with a '#' prefix by toHashtag, so "food" becomes "#food".
        outlet?.hashtags?.let { tags.addAll(it) }
        view.findViewById<HashtagView>(R.id.hashtag_list).setData(tags, { t -> return@setData toHashtag(t) })

        // Both null and empty descriptions show a single dash.
        view.findViewById<TextView>(R.id.tv_description).text = if (outlet?.description.isNullOrEmpty()) "-" else outlet?.description

        view.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = ProgramAdapter(outlet?.programList)


        view.findViewById<WebView>(R.id.webview).loadUrl(outlet?.detailUrl?: "")
        // Each link icon is shown only when its URL is neither null nor empty, so onClick is
        // reached only for icons whose link exists.
        view.findViewById<ImageView>(R.id.imageViewFB).visibility = if (outlet?.facebookUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<ImageView>(R.id.imageViewIG).visibility = if (outlet?.instagramUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<ImageView>(R.id.imageViewTwitter).visibility = if (outlet?.twitterUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<ImageView>(R.id.imageViewWeb).visibility = if (outlet?.website.isNullOrEmpty()) View.GONE else View.VISIBLE

        view.findViewById<ImageView>(R.id.imageViewFB).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.imageViewTwitter).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.imageViewIG).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.imageViewWeb).setOnClickListener(this)

        // The program list is shown when there are programs, the web view otherwise
        view.findViewById<LinearLayout>(R.id.empty_text).visibility = if (outlet?.programList?.isEmpty() == false) View.VISIBLE else View.GONE
        // A null program list counts as empty here, so the web view shows and empty_text is
        // hidden.
        view.findViewById<WebView>(R.id.webview).visibility = if (outlet?.programList?.isEmpty() != false) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {


        when(v.id) {
            R.id.imageViewFB -> {


                try {
                    startActivity(Intent(ACTION_VIEW, Uri.parse("fb://page/${outlet?.facebookId}")))
                } catch (e: Exception)  {
                    startActivity(Intent(ACTION_VIEW, Uri.parse(outlet?.facebookUrl)))
                }

                // The event is recorded once one of the two intents has started.
                trackEvent("${getString(R.string.ga_brand_facebook)}/${outlet?.name}")
            }

            R.id.imageViewIG -> {
                try {
                    startActivity(Intent(ACTION_VIEW, Uri.parse(outlet?.instagramUrl)))
                } catch (e: Exception) {
                    // Failures here are only logged, and the tracking event below is still sent.
                    e.printStackTrace()
                }

                trackEvent("${getString(R.string.ga_brand_instagram)}/${outlet?.name}")

            }

            R.id.imageViewTwitter -> {
                try {
                    startActivity(Intent(ACTION_VIEW, Uri.parse(outlet?.twitterUrl)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                trackEvent("${getString(R.string.ga_brand_twitter)}/${outlet?.name}")

            }

            R.id.imageViewWeb -> {
                try {
                    // The website opens in the app's BrowserActivity, with the application
                    // instance as context.
                    startActivity(BrowserActivity.createIntent(EzeelinkApplication.getInstance(),outlet?.website?:""))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                trackEvent("${getString(R.string.ga_brand_website)}/${outlet?.name}")
            }

        }
    }

    companion object Factory {
        private const val ARG_OUTLET_KET = "outletinfofragment.outlet"

        fun create(outlet: Outlet): OutletInfoFragment {
            val fragment = OutletInfoFragment()
            val args = Bundle()
            args.putSerializable(ARG_OUTLET_KET, outlet)
            fragment.arguments = args
            return fragment
        }

        /**
         * Wrapping in SpannableString gives the tag view a CharSequence; no spans are set here.
         */
        private fun toHashtag(s: String): CharSequence {
            return SpannableString("#$s")
        }
    }
}
