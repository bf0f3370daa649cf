/*
 * Gson-mapped FAQ entry with an id, question and answer; only the question and answer are exposed,
 * and all three stay null when missing from the JSON.
 */
package giftcard.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A single FAQ entry.
 */
class Faq : Serializable {

    @SerializedName("mezgiftfaq_id") private var id: Int? = null
    @SerializedName("mezgiftfaq_question") private var question: String? = null
    @SerializedName("mezgiftfaq_answer") private var answer: String? = null

    fun getQuestion(): String? = question
    fun getAnswer(): String? = answer
}
