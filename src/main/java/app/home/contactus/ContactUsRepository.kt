/*
 * Sends a contact-us form through ContactUsApi.submitContactUs and wraps the reply as an
 * Observable of Resource using toResourceStream.
 */
package app.home.contactus

import app.api3.ContactUsApi
import app.contact.ContactUsRequest
import app.network3.Resource
import app.util.toResourceStream
import com.google.gson.JsonObject
import io.reactivex.Observable

class ContactUsRepository constructor(private val homeService: ContactUsApi) {

    fun contactUs(contactUsRequest: ContactUsRequest): Observable<Resource<JsonObject>> {
        return homeService.submitContactUs(contactUsRequest).toResourceStream()
    }
}
