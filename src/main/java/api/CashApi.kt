package api

import com.telvilor.main.model.ApiResponse2
import com.telvilor.main.profile.model.Profile
import retrofit2.Call
import retrofit2.http.POST

/**
 * The wallet API as ApiClient hands it out (getAccountService / getLongAccountService).
 */
interface CashApi {

    /** The signed-in user's profile (the wallet's copy). */
    @POST("Branelia/getprofile")
    fun profile(): Call<ApiResponse2<Profile>>
}
