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
import kq.e_2
import okhttp3.MultipartBody

/**
 * In ProfileRepositoryImpl, fetchProfile, refreshProfile and uploadAvatar also store a successful
 * result through saveProfile. That stored value is what observeProfile emits.
 */
interface ProfileRepository {
    fun observeProfile(): LiveData<Customer>

    fun fetchProfile(): e_2<Resource<Customer>>

    fun getSettings(): e_2<Resource<JsonObject>>

    fun updatePassword(updatePasswordRequest: UpdatePasswordRequest): e_2<Resource<JsonObject>>

    fun updateProfile(updateProfileRequest: UpdateProfileRequest): e_2<Resource<Customer>>

    fun getRewards(): e_2<Resource<Wishlist>>

    fun deleteAccount(): e_2<Resource<JsonObject>>

    fun deleteWishlist(deleteWishlistRequest: DeleteWishlistRequest): e_2<Resource<JsonElement>>

    fun uploadAvatar(part: MultipartBody.Part?): e_2<Resource<Customer>>

    fun getAddresses(): e_2<Resource<ArrayList<CustomerNotification>>>

    fun changeNotificationSetting(changeNotificationSettingRequest: ChangeNotificationSettingRequest): e_2<Resource<JsonObject>>

    /**
     * saveProfile and clearProfile change both the stored profile and what observeProfile emits.
     */
    fun saveProfile(profile: Customer)

    fun clearProfile()

    fun refreshProfile(): e_2<Resource<Customer>>
}
