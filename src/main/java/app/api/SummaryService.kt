package app.api

import io.reactivex.Observable
import app.network3.Resource
import app.customer.Customer

interface SummaryService {
    fun loadSummary(): Observable<Resource<Customer>>
}
