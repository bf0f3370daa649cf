/*
 * Describes an outlet as parsed from JSON, with its stores, category, default program card and
 * social links. isEzeeMerchant is its only computed value: it compares the private merchant type
 * with a fixed code. The companion builds request bodies, and each builder returns a new
 * JsonObject, so changing one body does not affect another.
 */
package outlet.model

import android.location.Location
import card.ProgramCard
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Outlet : Serializable {

    @SerializedName("moutlet_program_list")
    val programList: ArrayList<String>? = null

    @SerializedName("moutlet_hastag")
    val hashtags: ArrayList<String>? = null

    @SerializedName("moutlet_banner")
    val banner: String? = null

    @SerializedName("store_list")
    val stores: ArrayList<Store>? = null

    @SerializedName("store_count")
    val storeCount: Int = 0

    @SerializedName("mmerchant_is_free_ecard")
    val isFreeEcard: Boolean = false

    @SerializedName("moutlet_default_program_ecard")
    val defaultProgramEcard: ProgramCard? = null

    @SerializedName("is_user_already_join")
    val isUserJoined: Boolean = false

    /**
     * Read only through isEzeeMerchant. When the key is absent it stays 0, so the outlet does not
     * count as that merchant type.
     */
    @SerializedName("mmerchant_type_id")
    private val merchantTypeId: Int = 0

    @SerializedName("moutlet_id")
    @Suppress("unused")
    private val id: String? = null

    @SerializedName("moutlet_nou")
    val nou: Long = 0

    @SerializedName("moutlet_name")
    val name: String? = null

    @SerializedName("moutlet_logo")
    @Suppress("unused")
    private val logo: String? = null

    @SerializedName("moutlet_logo_url")
    val logoUrl: String? = null

    @SerializedName("moutlet_description")
    val description: String? = null

    @SerializedName("moutlet_facebook_id")
    val facebookId: String? = null

    @SerializedName("moutlet_facebook_url")
    val facebookUrl: String? = null

    @SerializedName("moutlet_instagram_url")
    val instagramUrl: String? = null

    @SerializedName("moutlet_twitter_url")
    val twitterUrl: String? = null

    @SerializedName("moutlet_website")
    val website: String? = null

    @SerializedName("moutlet_tagline")
    @Suppress("unused")
    private val tagline: String? = null

    @SerializedName("moutlet_detail")
    @Suppress("unused")
    private val detail: String? = null

    @SerializedName("moutlet_detail_url")
    val detailUrl: String? = null

    @SerializedName("moutlet_category")
    val category: Category? = null


    val isEzeeMerchant: Boolean
        get() = this.merchantTypeId == ezeeMerchantType

    companion object OutletQuery {

        private const val ezeeMerchantType: Int = 100


        /**
         * Always asks for 10 rows. For example, page 2 gives {"page":2,"row_per_page":10}.
         */
        fun queryPage(page :Int): JsonObject {
            return JsonObject().apply {
                addProperty("page", page)
                addProperty("row_per_page", 10)
            }
        }

        /**
         * All four keys are always added. A null argument is stored as JSON null under its key
         * rather than being left out.
         */
        fun buildQuery(merchantId: String?, isEcard: Boolean?, categoryId: Int?, nou: Long?): JsonObject {
            return JsonObject().apply {
                addProperty("moutlet_merchant_id", merchantId)
                addProperty("moutlet_is_ecard", isEcard)
                addProperty("moutlet_category_id", categoryId)
                addProperty("moutlet_nou", nou)
            }
        }

        /**
         * A null category still produces the query, with moutlet_category_id set to JSON null.
         */
        fun queryByCategory(category: Category?): JsonObject {
            return buildQuery(null, null, category?.id, null)
        }

        fun queryByNou(nou: Long?): JsonObject {
            return buildQuery(null, null, null, nou)
        }

        /**
         * Unlike queryPage, this sets no row_per_page, so the page size is not set here.
         */
        fun querySearch(keyword: String, location: Location?, page: Int): JsonObject {
            return JsonObject().apply {
                addProperty("keywords", keyword)
                // Sent as one "latitude,longitude" string, such as "-6.2,106.8". Without a
                // Location the key is omitted.
                location?.let { addProperty("current_location", "${it.latitude},${it.longitude}") }
                addProperty("page", page)
            }
        }
    }

}
