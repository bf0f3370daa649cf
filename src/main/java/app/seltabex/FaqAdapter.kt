/*
 * Shows FAQ entries in a RecyclerView, with one expandable SeltabexFAQView per row. The adapter
 * registers itself as the toggle listener of each view. It forwards every toggle, together with
 * its position and animate flag, to the FaqListener set through setListener3.
 */
package app.seltabex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.seltabex.customview.SeltabexFAQView
import giftcard.data.Faq

class FaqAdapter : RecyclerView.Adapter<FaqAdapter.FaqViewHolder>(), SeltabexFAQView.OnToggleListener {

    private var faqs: ArrayList<Faq>? = null

    private var listener: FaqListener? = null

    fun setFaqs(faqList: ArrayList<Faq>?) {
        faqs = faqList
        notifyDataSetChanged()
    }

    fun setListener3(faqListener: FaqListener?) {
        listener = faqListener
    }

    fun getFaq(i: Int): Faq? {
        // Uses get rather than getOrNull, so an index past the end throws; it returns null only
        // when no list is set.
        return faqs?.get(i)
    }

    /**
     * Relays a row's expand or collapse to the outside listener; nothing happens when no listener
     * is set.
     */
    override fun onToggle(isExpanded: Boolean, position: Int, animate: Boolean) {
        listener?.onFaqToggled(isExpanded, position, animate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_seltabex_faq, null)
        return FaqViewHolder(view)
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        holder.bind(getFaq(position), this)
    }

    override fun getItemCount(): Int {
        return faqs?.size ?: 0
    }

    class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(faq: Faq?, faqAdapter: FaqAdapter) {
            if (faq != null) {
                faq.getQuestion()?.let { itemView.findViewById<SeltabexFAQView>(ViewIds.faqView).setQuestion(it) }
            }
            if (faq != null) {
                faq.getAnswer()?.let { itemView.findViewById<SeltabexFAQView>(ViewIds.faqView).setAnswer(it) }
            }
            // Calls reset on every bind, before configure and before the listener is attached,
            // because row views are reused across positions.
            itemView.findViewById<SeltabexFAQView>(ViewIds.faqView).reset()
            // Passes the one-based row number, so the first FAQ gets 1, together with false.
            itemView.findViewById<SeltabexFAQView>(ViewIds.faqView).configure(
                position + 1,
                false
            )
            itemView.findViewById<SeltabexFAQView>(ViewIds.faqView).setListener(faqAdapter)
        }


    }

    interface FaqListener {
        fun onFaqToggled(isExpanded: Boolean, position: Int, animate: Boolean)
    }

}
