/*
 * Exposes verifyEmail, which takes no arguments and yields an Observable of Resource<JsonObject>.
 */
package app.api

import com.google.gson.JsonObject
import io.reactivex.Observable
import app.network3.Resource

interface EmailVerificationService {
    fun verifyEmail(): Observable<Resource<JsonObject>>
}
