package app.dranoto.unused

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.fragment.AppBaseFragment
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.DranoToDetail

/**
 * The info page of an owned e-voucher: its name (closed-loop ones marked exclusive) and the date
 * it is valid until, from the serialized DranoToDetail passed in the arguments.
 */
class DranoToInfoFragment : AppBaseFragment() {

    companion object {
        /** Must match the key read in onViewCreated. */
        private const val ARG_DETAIL = "DranoToInfoFragment.evoucherdetail"

        fun newInstance(detail: DranoToDetail?): DranoToInfoFragment {
            return DranoToInfoFragment().apply {
                arguments = Bundle().apply { putSerializable(ARG_DETAIL, detail) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dranoto_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a detail both lines stay empty.
        val detail = arguments?.getSerializable(ARG_DETAIL) as DranoToDetail? ?: return
        view.findViewById<TextView>(R.id.voucherName).text = Html.fromHtml(detail.displayName.orEmpty())
        view.findViewById<TextView>(R.id.validityText).text = "Berlaku s.d ${detail.endDateText}"
    }
}
