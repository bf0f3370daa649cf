package marketing

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import com.squareup.picasso.Picasso

/**
 * The marketing banner as a pop-up: its image fills the dialog, and a tap on it closes the dialog
 * and hands the banner's type to the listener, which opens the matching screen.
 */
class BannerMarketingDialog(activity: Activity, private val bannerMarketing: BannerMarketing) : Dialog(activity) {

    /** What a tap on the banner asks for: [onAction] gets the banner's type. */
    interface Listener {
        fun onAction(type: Int)
    }

    private var listener: Listener? = null

    init {
        setOwnerActivity(activity)
        setCancelable(true)
    }

    fun setListener(listener: Listener): BannerMarketingDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val image = ImageView(context)
        image.adjustViewBounds = true
        setContentView(image)
        if (!bannerMarketing.image.isNullOrEmpty()) {
            Picasso.get().load(bannerMarketing.image).into(image)
        }
        image.setOnClickListener {
            dismiss()
            listener?.onAction(bannerMarketing.type ?: 0)
        }
    }
}
