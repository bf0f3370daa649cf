package app.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telvilor.main.R

/** One page of the help dialog (HelpDialogActivity): how an unused dranoTo is used at the outlet. */
class HelpFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(requireContext())
        text.gravity = Gravity.CENTER
        val padding = (24 * resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.setText(R.string.help_dranoto_use)
        return text
    }

    companion object {
        /** The page at [position]; the help has one page. */
        fun create(position: Int): HelpFragment {
            val fragment = HelpFragment()
            fragment.arguments = Bundle().apply { putInt("HelpFragment.position", position) }
            return fragment
        }
    }
}
