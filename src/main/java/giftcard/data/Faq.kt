package giftcard.data

import co.c_2
import java.io.Serializable

/**
 * A single FAQ entry.
 */
class Faq : Serializable {

    /**
     * id has no getter; only question and answer are exposed.
     */
    @c_2("mezgiftfaq_id") private var id: Int? = null
    @c_2("mezgiftfaq_question") private var question: String? = null
    @c_2("mezgiftfaq_answer") private var answer: String? = null

    fun getQuestion(): String? = question
    fun getAnswer(): String? = answer
}
