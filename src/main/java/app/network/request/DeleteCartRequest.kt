package app.network.request

import co.c_2
import java.util.ArrayList

/**
 * Tagged "ListID" like ChecklistRequest, but holds bare Int ids rather than items.
 */
data class DeleteCartRequest(
    @c_2("ListID") private var iDs: ArrayList<Int>

)
