/*
 * Holds one category as read from JSON by Gson under the SerializedName keys. The id, name and
 * header URL are read directly. The active and inactive icon strings stay private and are only
 * exposed as bitmaps, which are decoded again on each read and never cached.
 */
package outlet.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Category : Serializable {

    @SerializedName("mcategory_id")
    val id: Int = 0

    @SerializedName("mcategory_code")
    @Suppress("unused")
    private val code: String? = null

    @SerializedName("mcategory_name")
    val name: String? = null

    @SerializedName("mcategory_icon_url")
    @Suppress("unused")
    private val iconUrl: String? = null

    @SerializedName("mcategory_icon_url_active")
    @Suppress("unused")
    private val iconUrlActive: String? = null

    @SerializedName("mcategory_icon_url_inactive")
    @Suppress("unused")
    private val iconUrlInactive: String? = null

    @SerializedName("mcategory_header_url")
    val headerUrl: String? = null

    @SerializedName("mcategory_is_frontpage")
    @Suppress("unused")
    private val isFrontpage: Boolean? = null


    /**
     * Although the fields are named as URLs, their values are decoded here as Base64 image bytes,
     * not fetched. A missing icon gives null.
     */
    val activeIconBitmap: Bitmap?
        get() {
            val imageBytes = Base64.decode(iconUrlActive ?: return null, Base64.DEFAULT)
            // BitmapFactory returns null when the bytes are not an image format it can decode, so
            // a present but unusable string also gives null.
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        }

    /**
     * Same steps as activeIconBitmap, but for the inactive icon string.
     */
    val inactiveIconBitmap: Bitmap?
        get() {
            val imageBytes = Base64.decode(iconUrlInactive ?: return null, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        }
}
