/*
 * Gson-mapped FAQ entry; only the question and answer are readable, while the name field stays
 * private.
 */
package app.model

import com.google.gson.annotations.SerializedName

class FaqItem {
    @SerializedName("mfaq_name")
    private val faqName: String? = null
    @SerializedName("mfaq_question")
    val faqQuestion: String? = null
    @SerializedName("mfaq_answer")
    val faqAnswer: String? = null


}
