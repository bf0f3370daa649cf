/*
 * Turns AuthenticationService calls into observable Resource streams and keeps the signed-in state
 * in step with them. Each public sign-in or fetch method builds a fresh NetworkBoundResource
 * subclass and returns its result. None of them reads a local cache, so every call goes to the
 * network. On success, saveCallResult may store the login through UserManager.saveLogin and the
 * profile through saveProfile. saveProfile writes ProfileStore, posts to profileLiveData and
 * updates UserManager. profileLiveData is seeded from ProfileStore at construction and cleared by
 * logout.
 */
package app.registration.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.catalog.UserManager
import app.login.LoginRequest
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import app.network3.NetworkBoundResource
import app.network3.Resource
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.registration.model.AccountValidateRequest
import com.telvilor.main.registration.model.LoginSocmedRequest
import store.ProfileStore

class LoginRepository(private val authenticationService: AuthenticationService) {

    /**
     * This is the in-memory mirror of the profile stored under UserManager.profileKey, and
     * hasProfile() reads its current value.
     */
    val profileLiveData: MutableLiveData<Profile> = MutableLiveData()

    init {
        // The stored value is accepted only if it is a Profile. Null or any other type leaves the
        // LiveData empty, so hasProfile() starts false.
        val profile = ProfileStore.get(UserManager.profileKey)

        if (profile is Profile)
            // Setting value synchronously is allowed only on the main thread, so the repository
            // must be constructed there. Later updates use postValue instead.
            profileLiveData.value = profile
    }

    fun login(loginRequest: LoginRequest): LiveData<Resource<LoginResponse>> {
        return LoginResource(loginRequest).result
    }

    fun ezeepasarLogin(validateRequest: AccountValidateRequest): LiveData<Resource<LoginResponse>> {
        return EzeepasarLoginResource(validateRequest).result
    }

    fun facebookLogin(socmedRequest: LoginSocmedRequest): LiveData<Resource<LoginResponse>> {
        return FacebookLoginResource(socmedRequest).result
    }

    fun fetchProfile(): LiveData<Resource<Profile>> {
        return FetchProfileResource().result
    }

    fun googleLogin(socmedRequest: LoginSocmedRequest): LiveData<Resource<LoginResponse>> {
        return GoogleLoginResource(socmedRequest).result
    }

    /** Whether a user is signed in (UserManager's saved login). */
    fun isLoggedIn(): Boolean = UserManager.isLoggedIn

    /**
     * logout and saveProfile use postValue, so a call made right after them can still see the old
     * value until the main thread applies the post.
     */
    fun hasProfile(): Boolean {
        return profileLiveData.value != null
    }

    fun logout() {
        ProfileStore.remove(UserManager.profileKey)
        profileLiveData.postValue(null)
    }

    /**
     * The profile is persisted first, then the LiveData post is queued, then UserManager is
     * updated.
     */
    fun saveProfile(profile: Profile) {
        ProfileStore.put(UserManager.profileKey, profile)
        profileLiveData.postValue(profile)
        UserManager.saveProfile(profile)
    }

    /**
     * This resource wraps validateLoginRegister. The response always reaches observers, but
     * nothing is stored unless isMustRegister is exactly false; both true and null skip saving.
     */
    inner class EzeepasarLoginResource(
        private val validateRequest: AccountValidateRequest
    ) : NetworkBoundResource<LoginResponse>() {

        override suspend fun saveCallResult(item: LoginResponse) {
            super.saveCallResult(item)
            if (item != null) {
                // The login is only stored when no registration is required
                if (item.isMustRegister == false) {
                    UserManager.saveLogin(item)
                    item.profile?.let { saveProfile(it) }
                }
            }
        }

        override fun createCall(): LiveData<ApiResponse<ResponseWrapper<LoginResponse>>> {
            return authenticationService.validateLoginRegister(validateRequest)
        }

        /**
         * Returning null with shouldFetch() true means no cached value is offered, so every use
         * issues the network call.
         */
        override fun loadFromDb(): Nothing? {
            return null
        }

        override fun shouldFetch(): Boolean {
            return true
        }
    }

    /**
     * The login is saved for any response here. The profile is saved only when the response
     * carries one.
     */
    inner class FacebookLoginResource(
        private val socmedRequest: LoginSocmedRequest
    ) : NetworkBoundResource<LoginResponse>() {

        override suspend fun saveCallResult(item: LoginResponse) {
            super.saveCallResult(item)
            if (item != null) {
                UserManager.saveLogin(item)
                item.profile?.let { saveProfile(it) }
            }
        }

        override fun createCall(): LiveData<ApiResponse<ResponseWrapper<LoginResponse>>> {
            return authenticationService.loginWithFacebook(socmedRequest)
        }

        override fun loadFromDb(): Nothing? {
            return null
        }

        override fun shouldFetch(): Boolean {
            return true
        }
    }

    /**
     * A refreshed profile updates ProfileStore, profileLiveData and UserManager through
     * saveProfile, but leaves the saved login untouched.
     */
    inner class FetchProfileResource : NetworkBoundResource<Profile>() {

        override suspend fun saveCallResult(item: Profile) {
            super.saveCallResult(item)
            if (item != null) {
                saveProfile(item)
            }
        }

        override fun createCall(): LiveData<ApiResponse<ResponseWrapper<Profile>>> {
            return authenticationService.getProfile()
        }

        override fun loadFromDb(): Nothing? {
            return null
        }

        override fun shouldFetch(): Boolean {
            return true
        }
    }

    /**
     * This works the same way as FacebookLoginResource, but calls loginWithGoogle.
     */
    inner class GoogleLoginResource(
        private val socmedRequest: LoginSocmedRequest
    ) :
        NetworkBoundResource<LoginResponse>() {

        override suspend fun saveCallResult(item: LoginResponse) {
            super.saveCallResult(item)
            if (item != null) {
                UserManager.saveLogin(item)
                item.profile?.let { saveProfile(it) }
            }
        }

        override fun createCall(): LiveData<ApiResponse<ResponseWrapper<LoginResponse>>> {
            return authenticationService.loginWithGoogle(socmedRequest)
        }

        override fun loadFromDb(): Nothing? {
            return null
        }

        override fun shouldFetch(): Boolean {
            return true
        }

    }

    /**
     * This resource wraps generateToken. A missing profile, or one that is not EzeeLink, saves
     * neither the login nor the profile, yet the response is still delivered to observers.
     */
    inner class LoginResource(
        private val loginRequest: LoginRequest
    ) :
        NetworkBoundResource<LoginResponse>() {

        override suspend fun saveCallResult(item: LoginResponse) {
            super.saveCallResult(item)
            if (item != null) {
                val profile = item.profile

                // Only EzeeLink profiles are stored as logged in
                if (profile != null && profile.isEzeeLink()) {
                    UserManager.saveLogin(item)
                    saveProfile(profile)
                }
            }
        }

        override fun createCall(): LiveData<ApiResponse<ResponseWrapper<LoginResponse>>> {
            return authenticationService.generateToken(loginRequest)
        }

        override fun loadFromDb(): Nothing? {
            return null
        }

        override fun shouldFetch(): Boolean {
            return true
        }
    }
}
