package app.api

import kq.e_2
import app.network3.Resource
import app.customer.Customer

interface SummaryService {
    fun loadSummary(): e_2<Resource<Customer>>
}
