// The views of layout fragment_about_us_seltabex under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.fragment_about_us_seltabex

import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.telvilor.main.seltabex.customview.SeltabexFAQView
import com.telvilor.main.ui.LayoutError

val Fragment.faqAboutView: SeltabexFAQView get() = requireView().findViewById(R.id.faqAboutView)
val Fragment.faqBenefitsView: SeltabexFAQView get() = requireView().findViewById(R.id.faqBenefitsView)
val Fragment.faqChooseView: SeltabexFAQView get() = requireView().findViewById(R.id.faqChooseView)
val Fragment.faqContactUsView: SeltabexFAQView get() = requireView().findViewById(R.id.faqContactUsView)
val Fragment.faqHowToJoinView: SeltabexFAQView get() = requireView().findViewById(R.id.faqHowToJoinView)
val Fragment.faqRecyclerView: RecyclerView get() = requireView().findViewById(R.id.faqRecyclerView)
val Fragment.faqWhereUsedView: SeltabexFAQView get() = requireView().findViewById(R.id.faqWhereUsedView)
val Fragment.layoutError: LayoutError? get() = view?.findViewById(R.id.layoutError)
val Fragment.progressBar: ProgressBar? get() = view?.findViewById(R.id.progressBar)
