package transfer

import json.JsonField
import java.io.Serializable

/**
 * The user's "My ID" QR for receiving a transfer (BraneLia/GetProfileQR): the dialog's title and
 * subtitle and the text the QR encodes.
 */
class TransferAccount : Serializable {
    @JsonField("title")
    private var title: String? = null

    @JsonField("subtitle")
    private var subtitle: String? = null

    @JsonField("qr_content")
    private var qrContent: String? = null

    fun getTitle(): String? = title

    fun getSubtitle(): String? = subtitle

    fun getQrContent(): String? = qrContent
}
