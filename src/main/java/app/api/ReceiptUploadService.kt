package app.api

import io.reactivex.Observable
import app.network3.Resource
import app.customer.Customer
import okhttp3.MultipartBody

interface ReceiptUploadService {
    /**
     * part may be null, so implementations must accept a call without a file part.
     */
    fun uploadReceipt(part: MultipartBody.Part?): Observable<Resource<Customer>>
}
