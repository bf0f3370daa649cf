package app.model

import json.JsonField

/**
 * Only the question and answer are exposed; faqName is parsed but stays private.
 */
class FaqItem {
    @JsonField("mfaq_name")
    private val faqName: String? = null
    @JsonField("mfaq_question")
    val faqQuestion: String? = null
    @JsonField("mfaq_answer")
    val faqAnswer: String? = null


}
