package transfer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The user's "My ID" QR for receiving a transfer (BraneLia/GetProfileQR): the dialog's title and
 * subtitle and the text the QR encodes.
 */
class TransferAccount : Serializable {
    @SerializedName("title")
    private var title: String? = null

    @SerializedName("subtitle")
    private var subtitle: String? = null

    @SerializedName("qr_content")
    private var qrContent: String? = null

    fun getTitle(): String? = title

    fun getSubtitle(): String? = subtitle

    fun getQrContent(): String? = qrContent
}
