package strings

/** Text helpers of the amount inputs. */
object StringUtils {

    /** [text] read as a whole amount: digits only, e.g. "150000"; null when it is empty or not a number. */
    @JvmStatic
    fun parseAmount(text: String?): Long? = text?.trim()?.toLongOrNull()
}
