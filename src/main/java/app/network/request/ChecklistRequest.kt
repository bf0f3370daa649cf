package app.network.request

import co.c_2
import java.util.ArrayList

/**
 * Needs a java.util.ArrayList, so a plain Kotlin List must be converted first.
 */
data class ChecklistRequest(
    @c_2("ListID") private var checklistItemRequest: ArrayList<ChecklistItemRequest>
)
