package app.network.profile

import account.ChangeNotificationSettingRequest
import account.DeleteWishlistRequest
import account.UpdatePasswordRequest
import account.UpdateProfileRequest
import app.customer.Customer
import app.customer.CustomerNotification
import app.customer.Wishlist
import app.network2.ResponseWrapper
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import fu.a_2
import fu.l_2
import fu.o_2
import fu.q
import java.util.ArrayList
import io.reactivex.Observable
import okhttp3.MultipartBody

interface ProfileApi {
    @o_2("Profile/ListWishlist")
    fun listWishlist(): Observable<ResponseWrapper<Wishlist>>

    /**
     * The reply is typed JsonElement, unlike the JsonObject used by updatePassword and the other bare replies.
     */
    @o_2("Profile/DeleteWishlist")
    fun deleteWishlist(@a_2 request: DeleteWishlistRequest): Observable<ResponseWrapper<JsonElement>>

    @o_2("Profile/SaveProfile")
    fun saveProfile(@a_2 request: UpdateProfileRequest): Observable<ResponseWrapper<Customer>>

    @o_2("Profile/UpdatePassword")
    fun updatePassword(@a_2 request: UpdatePasswordRequest): Observable<ResponseWrapper<JsonObject>>

    @o_2("Profile/DeletePhoto")
    fun deletePhoto(): Observable<ResponseWrapper<Customer>>

    /**
     * photo is nullable, so the call can be made without a part.
     */
    @l_2
    @o_2("Profile/UploadPhoto")
    fun uploadPhoto(@q photo: MultipartBody.Part?): Observable<ResponseWrapper<Customer>>

    @o_2("Profile/UpdateNotification")
    fun updateNotification(@a_2 request: ChangeNotificationSettingRequest): Observable<ResponseWrapper<JsonObject>>

    @o_2("Profile/GetProfile")
    fun getProfile(): Observable<ResponseWrapper<Customer>>

    @o_2("Profile/ListNotification")
    fun listNotifications(): Observable<ResponseWrapper<ArrayList<CustomerNotification>>>

    @o_2("Profile/VerifyEmail")
    fun verifyEmail(): Observable<ResponseWrapper<JsonObject>>

    /**
     * The path keeps the lower-case p of Forgotpassword and must be sent exactly as written.
     */
    @o_2("Profile/Forgotpassword")
    fun forgotPassword(): Observable<ResponseWrapper<JsonObject>>
}
