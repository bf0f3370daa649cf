package app.api

import kq.e_2
import app.network3.Resource
import app.customer.Customer
import account.UpdateProfileRequest

interface FormSubmitService {
    fun submitForm(request: UpdateProfileRequest): e_2<Resource<Customer>>
}
