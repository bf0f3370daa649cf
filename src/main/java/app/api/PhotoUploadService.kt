/*
 * Exposes uploadPhoto, which takes a nullable multipart part and yields Resource-wrapped Customer
 * values.
 */
package app.api

import io.reactivex.Observable
import app.network3.Resource
import app.customer.Customer
import okhttp3.MultipartBody

interface PhotoUploadService {
    fun uploadPhoto(part: MultipartBody.Part?): Observable<Resource<Customer>>
}
