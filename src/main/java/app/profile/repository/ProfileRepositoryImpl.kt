/*
 * Implements ProfileRepository on top of ProfileApi and turns each call into a Resource stream
 * with toResourceStream. The current profile lives in two places that saveProfile and clearProfile
 * keep in step: a Hawk entry that survives restarts and a MutableLiveData that observeProfile
 * exposes. The constructor seeds the LiveData from Hawk. The photo, avatar and refresh calls each
 * attach their own subscriber, which saves any successful Customer.
 */
package app.profile.repository

import account.ChangeNotificationSettingRequest
import account.DeleteWishlistRequest
import account.UpdatePasswordRequest
import account.UpdateProfileRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.customer.Customer
import app.customer.CustomerNotification
import app.customer.Wishlist
import app.network.profile.ProfileApi
import app.network3.Resource
import app.util.toResourceStream
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.Observable
import com.orhanobut.hawk.Hawk
import okhttp3.MultipartBody

class ProfileRepositoryImpl(private val profileService: ProfileApi) : ProfileRepository {
    /**
     * Holds no value until the constructor finds a stored Customer or a save happens, so on a
     * fresh install observers get nothing at first.
     */
    private val profileLiveData: MutableLiveData<Customer> = MutableLiveData()

    init {
        (Hawk.get<Any>(PROFILE_KEY) as? Customer)?.let {
            profileLiveData.value = it
        }
    }

    override fun observeProfile(): LiveData<Customer> = profileLiveData

    override fun deletePhoto(): Observable<Resource<Customer>> {
        // apply returns the same Observable to the caller, and the subscription made inside it is
        // separate from whatever the caller subscribes.
        return profileService.deletePhoto()
                .toResourceStream()
                .apply {
                    // Cache the profile whenever the request succeeds
                    subscribe {
                        if (it.isSuccess) {
                            // A success with null data saves nothing, so the previous profile
                            // stays cached.
                            it.data?.let(::saveProfile)
                        }
                    }.addTo(CompositeDisposable())
                }
    }

    override fun verifyEmail(): Observable<Resource<JsonObject>> {
        return profileService.verifyEmail()
                .toResourceStream()
    }

    override fun updatePassword(updatePasswordRequest: UpdatePasswordRequest): Observable<Resource<JsonObject>> {
        return profileService.updatePassword(updatePasswordRequest)
                .toResourceStream()
    }

    override fun updateProfile(updateProfileRequest: UpdateProfileRequest): Observable<Resource<Customer>> {
        return profileService.saveProfile(updateProfileRequest)
                .toResourceStream()
    }

    override fun listWishlist(): Observable<Resource<Wishlist>> {
        return profileService.listWishlist()
                .toResourceStream()
    }

    override fun forgotPassword(): Observable<Resource<JsonObject>> {
        return profileService.forgotPassword()
                .toResourceStream()
    }

    override fun deleteWishlist(deleteWishlistRequest: DeleteWishlistRequest): Observable<Resource<JsonElement>> {
        return profileService.deleteWishlist(deleteWishlistRequest)
                .toResourceStream()
    }

    override fun uploadAvatar(part: MultipartBody.Part?): Observable<Resource<Customer>> {
        // part may be null and is passed to uploadPhoto unchanged.
        return profileService.uploadPhoto(part)
                .toResourceStream()
                .apply {
                    // Cache the profile whenever the request succeeds
                    subscribe {
                        if (it.isSuccess) {
                            it.data?.let(::saveProfile)
                        }
                    }.addTo(CompositeDisposable())
                }
    }

    override fun listNotifications(): Observable<Resource<ArrayList<CustomerNotification>>> {
        return profileService.listNotifications()
                .toResourceStream()
    }

    override fun changeNotificationSetting(changeNotificationSettingRequest: ChangeNotificationSettingRequest): Observable<Resource<JsonObject>> {
        return profileService.updateNotification(changeNotificationSettingRequest)
                .toResourceStream()
    }

    override fun saveProfile(profile: Customer) {
        // Storage is written before the LiveData, so any value that is emitted is already
        // persisted. LiveData.setValue must run on the main thread, and that also holds for the
        // success subscribers that call this.
        Hawk.put(PROFILE_KEY, profile)
        profileLiveData.value = profile
    }

    override fun clearProfile() {
        Hawk.delete(PROFILE_KEY)
        // postValue may be called from any thread but is delivered later on the main thread, so a
        // saveProfile made right after this can be replaced by the pending null.
        profileLiveData.postValue(null)
    }

    override fun refreshProfile(): Observable<Resource<Customer>> {
        return profileService.getProfile()
                .toResourceStream()
                .apply {
                    // Cache the profile whenever the request succeeds
                    subscribe {
                        if (it.isSuccess) {
                            it.data?.let(::saveProfile)
                        }
                    }.addTo(CompositeDisposable())
                }
    }

    companion object {
        /**
         * The constructor reads this key and saveProfile writes it, so renaming it hides a
         * previously stored profile after the next start.
         */
        private const val PROFILE_KEY = "ProfileRepository.Profile"
    }
}
