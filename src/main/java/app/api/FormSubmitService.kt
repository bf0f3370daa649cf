package app.api

import io.reactivex.Observable
import app.network3.Resource
import app.customer.Customer
import account.UpdateProfileRequest

interface FormSubmitService {
    fun submitForm(request: UpdateProfileRequest): Observable<Resource<Customer>>
}
