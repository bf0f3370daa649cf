package app.direction

import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics

object TextDirectionMapper {

    // Maps a text direction id to its platform heuristic; unknown ids fall back to FIRSTSTRONG_LTR
    @JvmStatic
    fun getDirectionHeuristic(textDirectionId: Int): TextDirectionHeuristic =
        when (textDirectionId) {
            // Only ids 0 to 5 are matched; 2 and any other value both give FIRSTSTRONG_LTR.
            0 -> TextDirectionHeuristics.LTR
            1 -> TextDirectionHeuristics.RTL
            2 -> TextDirectionHeuristics.FIRSTSTRONG_LTR
            3 -> TextDirectionHeuristics.FIRSTSTRONG_RTL
            4 -> TextDirectionHeuristics.ANYRTL_LTR
            5 -> TextDirectionHeuristics.LOCALE
            else -> TextDirectionHeuristics.FIRSTSTRONG_LTR
        }
}
