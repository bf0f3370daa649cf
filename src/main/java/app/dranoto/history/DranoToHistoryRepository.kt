/*
 * Repository over DranoToService that forwards a history request and turns the wrapped response
 * into a Resource stream through toResourceStream.
 */
package app.dranoto.history

import app.network3.Resource
import app.util.toResourceStream
import com.telvilor.main.dranoto.model.DranoToHistory
import com.telvilor.main.dranoto.model.request.DranoToHistoryRequest
import java.util.ArrayList
import io.reactivex.Observable

class DranoToHistoryRepository(private val service: DranoToService) {

    fun fetchHistory(req: DranoToHistoryRequest): Observable<Resource<ArrayList<DranoToHistory>>> {
        return service.fetchHistory(req).toResourceStream()
    }

}
