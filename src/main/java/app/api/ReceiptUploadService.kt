package app.api

import kq.e_2
import app.network3.Resource
import app.customer.Customer
import okhttp3.MultipartBody

interface ReceiptUploadService {
    /**
     * part may be null, so implementations must accept a call without a file part.
     */
    fun uploadReceipt(part: MultipartBody.Part?): e_2<Resource<Customer>>
}
