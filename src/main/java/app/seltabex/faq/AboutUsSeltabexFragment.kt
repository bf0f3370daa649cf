/*
 * Shows a screen of six fixed question-and-answer views followed by a list of FAQs fetched from
 * the account API, and sends an analytics event for the screen and for each expand or collapse.
 * onViewCreated fills the six views from string and drawable resources, gives each a number from 1
 * to 6 and registers this fragment as their listener. The adapter also calls back into this
 * fragment, and both listener paths end in one shared event builder. The network request is built
 * into a field and then loaded: its callbacks show and hide the progress bar, pass results to the
 * adapter, or show an error layout whose retry reloads the same stored request.
 */
package app.seltabex.faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.network3.ApiServices
import api.toLogoutAware
import com.telvilor.main.R
import com.telvilor.main.seltabex.customview.SeltabexFAQView
import app.seltabex.FaqAdapter
import app.fragment.AppBaseFragment
import giftcard.data.Faq
import kotlinx.android.synthetic.main.fragment_about_us_seltabex.*
import network.BaseCallback

class AboutUsSeltabexFragment : AppBaseFragment(),
    SeltabexFAQView.OnToggleListener, FaqAdapter.FaqListener {
    private var adapter: FaqAdapter? = null
    /**
     * Kept as a field so the error layout's retry listener can call load again on the same
     * configured request.
     */
    private var request: BaseCallback<ArrayList<Faq>>? = null

    companion object {
        /**
         * Attaches an empty Bundle; onCreate reads nothing from it.
         */
        fun newInstance(): AboutUsSeltabexFragment {
            val fragment = AboutUsSeltabexFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The toggles from the fixed views and from the adapter rows share one handler, so both
     * produce identically formatted events.
     */
    override fun onToggle(expanded: Boolean, position: Int, isFeature: Boolean) = trackFaqToggle(expanded, position, isFeature)
    override fun onFaqToggled(expanded: Boolean, position: Int, isFeature: Boolean) = trackFaqToggle(expanded, position, isFeature)

    /**
     * The event name is a prefix chosen by isFeature, a space, the position, then a suffix chosen
     * by expanded. For example, isFeature true, position 3 and expanded true give the feature
     * prefix, then " 3", then the expand string, with no space added before the suffix.
     */
    private fun trackFaqToggle(expanded: Boolean, position: Int, isFeature: Boolean) {
        if (isFeature) {
            if (expanded) {
                sendEvent(getString(R.string.ga_seltabex_mengenal_fitur) + " " + position + getString(R.string.ga_seltabex_expand))
            } else {
                sendEvent(getString(R.string.ga_seltabex_mengenal_fitur) + " " + position + getString(R.string.ga_seltabex_collapse))
            }
        } else {
            if (expanded) {
                sendEvent(getString(R.string.ga_seltabex_faq) + " " + position + getString(R.string.ga_seltabex_expand))
            } else {
                sendEvent(getString(R.string.ga_seltabex_faq) + " " + position + getString(R.string.ga_seltabex_collapse))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
        // The fragment instance and its fields survive configuration changes, but onViewCreated
        // still runs for each new view and rebuilds the adapter and the request.
        retainInstance = true
        // Because the instance is retained, this screen view is sent once per fragment creation,
        // not again when the view is recreated.
        sendScreenView(getString(R.string.ga_seltabex_saya_tentang_seltabex))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_about_us_seltabex, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        faqAboutView.setIcon(resources.getDrawable(R.drawable.seltabex_icon))
        faqAboutView.setQuestion(getString(R.string.seltabex_faq_question_1))
        faqAboutView.setAnswer(getString(R.string.seltabex_faq_answer_1))
        faqAboutView.configure(1, true)
        faqAboutView.setListener(this)

        faqWhereUsedView.setIcon(resources.getDrawable(R.drawable.seltabex_dimana_digunakan))
        faqWhereUsedView.setQuestion(getString(R.string.seltabex_faq_question_2))
        faqWhereUsedView.setAnswer(getString(R.string.seltabex_faq_answer_2))
        faqWhereUsedView.configure(2, true)
        faqWhereUsedView.setListener(this)

        faqHowToJoinView.setIcon(resources.getDrawable(R.drawable.seltabex_cara_bergabung))
        faqHowToJoinView.setQuestion(getString(R.string.seltabex_faq_question_3))
        faqHowToJoinView.setAnswer(getString(R.string.seltabex_faq_answer_3))
        faqHowToJoinView.configure(3, true)
        faqHowToJoinView.setListener(this)

        faqChooseView.setIcon(resources.getDrawable(R.drawable.ic_pilih_seltabex))
        faqChooseView.setQuestion(getString(R.string.seltabex_faq_question_4))
        faqChooseView.setAnswer(getString(R.string.seltabex_faq_answer_4))
        faqChooseView.configure(4, true)
        faqChooseView.setListener(this)

        faqBenefitsView.setIcon(resources.getDrawable(R.drawable.seltabex_manfaat))
        faqBenefitsView.setQuestion(getString(R.string.seltabex_faq_question_5))
        faqBenefitsView.setAnswer(getString(R.string.seltabex_faq_answer_5))
        faqBenefitsView.configure(5, true)
        faqBenefitsView.setListener(this)

        faqContactUsView.setIcon(resources.getDrawable(R.drawable.seltabex_hubungi_kami))
        faqContactUsView.setQuestion(getString(R.string.seltabex_faq_question_6))
        faqContactUsView.setAnswer(getString(R.string.seltabex_faq_answer_6))
        faqContactUsView.configure(6, true)
        faqContactUsView.setListener(this)

        // A fresh adapter is created for each view; setHasFixedSize says that adapter content
        // changes will not change the RecyclerView's own size.
        adapter = FaqAdapter()
        faqRecyclerView.setHasFixedSize(true)
        faqRecyclerView.setAdapter(adapter)
        adapter?.setListener3(this)
        request = ApiServices.accountApi.getSeltabexFaq()
            .toLogoutAware()
            .setOnStart{
                // The safe calls let callbacks that arrive after the view has been torn down skip
                // the missing views instead of failing.
                progressBar?.visibility = View.VISIBLE
            }
            .setOnFinish{
                progressBar?.visibility = View.GONE
            }
            .setOnSuccess { data, _ -> adapter?.setFaqs(data) }
            .setOnFailure { error ->
                layoutError?.setText(error.toString())
                // Retry reloads the stored request, so the same start, finish, success and failure
                // handlers run again.
                layoutError?.setListener { request?.load() }
                layoutError?.show()
            }

        // initiate loading
        request?.load()
    }
}
