/*
 * Retrofit service for the signed-in user's profile, wishlist and notifications, with every call a
 * POST returning an RxJava Observable of ResponseWrapper. Calls that change the profile or its
 * photo reply with the full Customer. Password, notification-setting, email and forgotten-password
 * calls reply with an untyped JsonObject. Several calls send no body at all.
 */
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
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import java.util.ArrayList
import io.reactivex.Observable
import okhttp3.MultipartBody

interface ProfileApi {
    /**
     * The reply is a single Wishlist object, not a list.
     */
    @POST("Profile/ListWishlist")
    fun listWishlist(): Observable<ResponseWrapper<Wishlist>>

    /**
     * The reply is typed JsonElement, unlike the JsonObject used by updatePassword and the other bare replies.
     */
    @POST("Profile/DeleteWishlist")
    fun deleteWishlist(@Body request: DeleteWishlistRequest): Observable<ResponseWrapper<JsonElement>>

    @POST("Profile/SaveProfile")
    fun saveProfile(@Body request: UpdateProfileRequest): Observable<ResponseWrapper<Customer>>

    @POST("Profile/UpdatePassword")
    fun updatePassword(@Body request: UpdatePasswordRequest): Observable<ResponseWrapper<JsonObject>>

    /**
     * No body is sent, and the reply is the Customer as it stands after the photo is removed.
     */
    @POST("Profile/DeletePhoto")
    fun deletePhoto(): Observable<ResponseWrapper<Customer>>

    @Multipart
    @POST("Profile/UploadPhoto")
    fun uploadPhoto(@Part photo: MultipartBody.Part?): Observable<ResponseWrapper<Customer>>

    @POST("Profile/UpdateNotification")
    fun updateNotification(@Body request: ChangeNotificationSettingRequest): Observable<ResponseWrapper<JsonObject>>

    @POST("Profile/GetProfile")
    fun getProfile(): Observable<ResponseWrapper<Customer>>

    @POST("Profile/ListNotification")
    fun listNotifications(): Observable<ResponseWrapper<ArrayList<CustomerNotification>>>

    /**
     * This call and forgotPassword send no request body.
     */
    @POST("Profile/VerifyEmail")
    fun verifyEmail(): Observable<ResponseWrapper<JsonObject>>

    @POST("Profile/Forgotpassword")
    fun forgotPassword(): Observable<ResponseWrapper<JsonObject>>
}
