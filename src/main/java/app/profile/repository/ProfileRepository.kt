/*
 * Defines the profile operations the app uses. Each remote call returns an Observable of Resource.
 * A locally kept Customer is written by saveProfile, removed by clearProfile and read through
 * observeProfile.
 */
package app.profile.repository

import account.ChangeNotificationSettingRequest
import account.DeleteWishlistRequest
import account.UpdatePasswordRequest
import account.UpdateProfileRequest
import androidx.lifecycle.LiveData
import app.customer.Customer
import app.customer.CustomerNotification
import app.customer.Wishlist
import app.network3.Resource
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.MultipartBody

/**
 * In ProfileRepositoryImpl, deletePhoto, refreshProfile and uploadAvatar also store a successful
 * result through saveProfile. That stored value is what observeProfile emits.
 */
interface ProfileRepository {
    fun observeProfile(): LiveData<Customer>

    fun deletePhoto(): Observable<Resource<Customer>>

    fun verifyEmail(): Observable<Resource<JsonObject>>

    fun updatePassword(updatePasswordRequest: UpdatePasswordRequest): Observable<Resource<JsonObject>>

    /**
     * In ProfileRepositoryImpl the Customer returned here is not passed to saveProfile, so
     * observeProfile keeps its old value until another call saves one.
     */
    fun updateProfile(updateProfileRequest: UpdateProfileRequest): Observable<Resource<Customer>>

    fun listWishlist(): Observable<Resource<Wishlist>>

    fun forgotPassword(): Observable<Resource<JsonObject>>

    fun deleteWishlist(deleteWishlistRequest: DeleteWishlistRequest): Observable<Resource<JsonElement>>

    fun uploadAvatar(part: MultipartBody.Part?): Observable<Resource<Customer>>

    fun listNotifications(): Observable<Resource<ArrayList<CustomerNotification>>>

    fun changeNotificationSetting(changeNotificationSettingRequest: ChangeNotificationSettingRequest): Observable<Resource<JsonObject>>

    fun saveProfile(profile: Customer)

    /**
     * ProfileRepositoryImpl posts null here, so observers of observeProfile receive a null
     * Customer even though the type argument is non-null.
     */
    fun clearProfile()

    fun refreshProfile(): Observable<Resource<Customer>>
}
