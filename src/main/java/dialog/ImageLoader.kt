/*
 * Serves the banner slider's image requests, by URL or by resource id, through Picasso's shared
 * instance, which loads each image into the given view.
 */
package dialog

import android.widget.ImageView
import com.squareup.picasso.Picasso
import ss.com.bannerslider.ImageLoadingService

/** Loads the banner slider's images with Picasso. */
class ImageLoader : ImageLoadingService {

    override fun loadImage(url: String?, imageView: ImageView?) {
        Picasso.get().load(url).into(imageView)
    }

    override fun loadImage(resource: Int, imageView: ImageView?) {
        Picasso.get().load(resource).into(imageView)
    }

    /**
     * The placeholder shows while the image loads, and the error drawable shows if the load fails.
     */
    override fun loadImage(url: String?, placeHolder: Int, errorDrawable: Int, imageView: ImageView?) {
        Picasso.get().load(url).placeholder(placeHolder).error(errorDrawable).into(imageView)
    }
}
