/*
 * Retrofit interface with one POST endpoint that sends a history request as the request body and
 * returns the history list inside a ResponseWrapper.
 */
package app.dranoto.history

import app.network2.ResponseWrapper
import com.telvilor.main.dranoto.model.DranoToHistory
import com.telvilor.main.dranoto.model.request.DranoToHistoryRequest
import java.util.ArrayList
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface DranoToService {

    @POST("DranoTo/GetTransactionHistory")
    fun fetchHistory(@Body req: DranoToHistoryRequest): Observable<ResponseWrapper<ArrayList<DranoToHistory>>>

}
