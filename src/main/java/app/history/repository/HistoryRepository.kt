/*
 * Passes each history, history detail and reorder request to CustomerApi and wraps the returned
 * call with toResourceStream, so callers get all three results as the same stream type.
 */
package app.history.repository

import app.network.customer.CustomerApi
import app.util.toResourceStream
import request.HistoryDetailRequest
import request.HistoryRequest
import request.ReOrderRequest

class HistoryRepository(private val historyService: CustomerApi) {
    fun getHistory(historyRequest: HistoryRequest) = historyService.getListHistory(historyRequest).toResourceStream()
    fun getHistoryDetail(historyDetailRequest: HistoryDetailRequest) = historyService.getHistoryDetail(historyDetailRequest).toResourceStream()
    fun reOrder(reOrderRequest: ReOrderRequest) = historyService.reOrder(reOrderRequest).toResourceStream()
}
