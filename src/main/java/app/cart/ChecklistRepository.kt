/*
 * Implements ChecklistSource as a thin pass-through: the checklist request goes straight to
 * CartRepository.submitChecklist, and its LiveData of Resource-wrapped JsonObject is returned
 * unchanged.
 */
package app.cart

import androidx.lifecycle.LiveData
import app.cart.domain.ChecklistSource
import app.cart3.CartRepository
import app.network.request.ChecklistRequest
import app.network3.Resource
import com.google.gson.JsonObject

class ChecklistRepository(private val cartRepository: CartRepository) : ChecklistSource {
    override fun invoke(checklistRequest: ChecklistRequest): LiveData<Resource<JsonObject>> {
        return cartRepository.submitChecklist(checklistRequest)
    }
}
