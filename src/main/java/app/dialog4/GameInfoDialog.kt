/*
 * Shows an image and a text in a full-screen dialog with a transparent window background and a
 * close button; the image is loaded by Picasso only when imageUrl is non-empty.
 */
package app.dialog4

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.util.ScaleImageView
import com.squareup.picasso.Picasso

class GameInfoDialog(ac: Context, private val imageUrl: String?, private val infoText: String?) :
    Dialog(ac) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_game_info)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With an empty or null URL the image view keeps whatever the layout gives it and no
        // placeholder is set.
        if (!imageUrl.isNullOrEmpty()) {
            // fit makes Picasso size the image to the view's measured bounds and centerCrop fills
            // them by cropping; the same drawable serves while loading and on error.
            Picasso.get()
                .load(if (TextUtils.isEmpty(imageUrl)) null else Uri.parse(imageUrl))
                .fit()
                .centerCrop()
                .error(R.drawable.placeholder_dranoto_promo)
                .placeholder(R.drawable.placeholder_dranoto_promo)
                .into(findViewById<ScaleImageView>(ViewIds.gameInfoImage))

        }

        findViewById<TextView>(ViewIds.gameInfoText).text = infoText
        findViewById<Button>(ViewIds.closeButton)?.setOnClickListener {
            dismiss()
        }
    }


}
