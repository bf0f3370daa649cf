/*
 * Retrofit call that posts a ContactUsRequest body to Dashboard/Contactus and emits the wrapped
 * JsonObject response.
 */
package app.api3

import app.contact.ContactUsRequest
import app.network2.ResponseWrapper
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface ContactUsApi {
    @POST("Dashboard/Contactus")
    fun submitContactUs(@Body request: ContactUsRequest): Observable<ResponseWrapper<JsonObject>>
}
