/*
 * Backs a profile registration form. loadProfile() fills one LiveData per field from the stored
 * profile, the setters change single fields as the user edits, and submit() validates the values
 * it is given before sending them in a SetProfileRequest. loadCities() and loadVillages() fill the
 * pick lists, with villages requested for one city id at a time. Each request returns a stream of
 * states whose isLoading, isSuccess and isError flags drive loading flags, data fields and errors,
 * while city and village failures are only logged. All subscriptions join one CompositeDisposable
 * cleared in onCleared().
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.CashbackApi
import api.DranoToApi
import api.JsonApi
import api.ProfileApi
import app.network2.ErrorMessage2
import app.region.City
import app.region.Village
import app.request.GetCityRequest
import app.request.GetVillageRequest
import app.request.SetProfileRequest
import app.util2.SingleLiveEvent
import io.reactivex.rxkotlin.addTo
import com.telvilor.main.profile.model.Profile
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class RegisterProfileViewModel(
    private val getProfileUseCase: ProfileApi,
    private val setProfileUseCase: JsonApi,
    private val getCityUseCase: CashbackApi,
    private val getVillageUseCase: DranoToApi) : ViewModel() {

    private val _idNumber = MutableLiveData<String>()
    val idNumber: LiveData<String> = _idNumber

    private val _name = MutableLiveData<String>()
    val name: LiveData<String> = _name

    private val _placeOfBirth = MutableLiveData<String>()
    val placeOfBirth: LiveData<String> = _placeOfBirth

    private val _dob = MutableLiveData<String>()
    val dob: LiveData<String> = _dob

    private val _sex = MutableLiveData<String>()
    val sex: LiveData<String> = _sex

    private val _job = MutableLiveData<String>()
    val job: LiveData<String> = _job

    private val _nationality = MutableLiveData<String>()
    val nationality: LiveData<String> = _nationality

    private val _city = MutableLiveData<City>()
    val city: LiveData<City> = _city

    private val _village = MutableLiveData<Village>()
    val village: LiveData<Village> = _village

    private val _address = MutableLiveData<String>()
    val address: LiveData<String> = _address

    private val _zipCode = MutableLiveData<String>()
    val zipCode: LiveData<String> = _zipCode

    private val _mother = MutableLiveData<String>()
    val mother: LiveData<String> = _mother

    /**
     * Holds the last loaded profile and is read only inside loadProfile to copy its fields out.
     */
    private val _profile = MutableLiveData<Profile?>()

    /**
     * This flag is shared by loadProfile and submit, so when both run, whichever emits last
     * decides its value.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    /**
     * As a plain MutableLiveData, the last error is delivered again to every new observer.
     */
    private val _error = MutableLiveData<ErrorMessage2>()
    val error: LiveData<ErrorMessage2> = _error

    /**
     * Carries a key naming the first field that failed validation; an empty string means there is
     * no current complaint.
     */
    private val _validationMessage = SingleLiveEvent<String>()
    val validationMessage: LiveData<String> = _validationMessage

    /**
     * Success carries no value: it is fired by call() and delivered as an event.
     */
    private val _success = SingleLiveEvent<Nothing>()
    val success: LiveData<Nothing> = _success

    private val _cities = MutableLiveData<ArrayList<City>?>()
    val cities: LiveData<ArrayList<City>?> = _cities

    private val _loadingCities = MutableLiveData<Boolean>()
    val loadingCities: LiveData<Boolean> = _loadingCities

    private val _villages = MutableLiveData<ArrayList<Village>?>()
    val villages: LiveData<ArrayList<Village>?> = _villages

    private val _loadingVillages = MutableLiveData<Boolean>()
    val loadingVillages: LiveData<Boolean> = _loadingVillages

    private val disposables = CompositeDisposable()

    /**
     * The response list replaces the villages wholesale, and a null data value clears it. On error
     * the list is left as it was, and the failure is only logged.
     */
    fun loadVillages(cityId: String) {
        getVillageUseCase
            .getDranoToPromos(GetVillageRequest("", cityId)).subscribe {
                _loadingVillages.value = it.isLoading

                when {
                    it.isSuccess -> {
                        _villages.value = it.data
                    }
                    it.isError -> {
                        Timber.d("Error")
                        Timber.d(it.errorMessage?.message)
                    }
                }
            }.addTo(disposables)
    }

    fun setAddress(address: String) {
        _address.value = address
    }

    fun setCity(city: City) {
        _city.value = city
        // Resetting the village makes sure a village from the previous city is never kept; submit
        // then reports "village" until a new one is chosen.
        _village.value = null
    }

    fun setDob(dob: String) {
        _dob.value = dob
    }

    fun setIdNumber(idNumber: String) {
        _idNumber.value = idNumber
    }

    fun setJob(job: String) {
        _job.value = job
    }

    fun setMother(mother: String) {
        _mother.value = mother
    }

    fun setName(name: String) {
        _name.value = name
    }

    fun setNationality(nationality: String) {
        _nationality.value = nationality
    }

    fun setPlaceOfBirth(place: String) {
        _placeOfBirth.value = place
    }

    fun setSex(sex: String) {
        _sex.value = sex
        // Picking a sex also clears any shown validation message.
        _validationMessage.value = ""
    }

    fun setVillage(village: Village) {
        _village.value = village
    }

    fun setZipCode(zipCode: String) {
        _zipCode.value = zipCode
    }

    fun submit(
        idNumber: String?,
        name: String?,
        birthPlace: String?,
        dob: String?,
        sex: String?,
        job: String?,
        nationality: String?,
        city: City?,
        village: Village?,
        zipCode: String?,
        address: String?,
        mother: String?) {
        // Checks run top to bottom and only the first failing one sets its key, so each submit
        // reports at most one field. The request is sent only when every check passes.
        when {
            idNumber.isNullOrEmpty() -> {
                _validationMessage.value = "id"
            }

            // An id passes only as exactly 16 ASCII digits; "12345" fails with "idFormat". The
            // isNullOrEmpty contract above lets idNumber be treated as non-null here.
            !idNumber.matches("^[0-9]{16}$".toRegex()) || idNumber.count() < 5 -> {
                _validationMessage.value = "idFormat"
            }

            name.isNullOrEmpty() -> {
                _validationMessage.value = "name"
            }

            // Only the birth place is checked with isNullOrBlank, so "  " is rejected here but
            // would pass the empty checks used for the other text fields.
            birthPlace.isNullOrBlank() -> {
                _validationMessage.value = "birthPlace"
            }

            dob.isNullOrEmpty() -> {
                _validationMessage.value = "dob"
            }

            sex.isNullOrEmpty() -> {
                _validationMessage.value = "sex"
            }

            job.isNullOrEmpty() -> {
                _validationMessage.value = "job"
            }

            // A city or village that is missing or has an empty name fails these checks.
            city?.name.isNullOrEmpty() -> {
                _validationMessage.value = "city"
            }

            village?.name.isNullOrEmpty() -> {
                _validationMessage.value = "village"
            }

            zipCode.isNullOrEmpty() -> {
                _validationMessage.value = "zipcode"
            }

            // Any zip code of at least 5 characters passes; "1234" yields "invalidZipcode" while
            // "123456" is accepted.
            !zipCode.isNullOrEmpty() && zipCode.count() < 5 -> {
                _validationMessage.value = "invalidZipcode"
            }

            address.isNullOrEmpty() -> {
                _validationMessage.value = "address"
            }

            mother.isNullOrEmpty() -> {
                _validationMessage.value = "mother"
            }

            else -> {
                // The message is cleared before the request so a stale complaint does not stay on
                // screen.
                _validationMessage.value = ""

                setProfileUseCase.getJsonResponse(
                    SetProfileRequest(idNumber, name, birthPlace, dob, sex, job, "Indonesia", city, village,
                        zipCode, address, mother,1)).subscribe {

                        // A successful save fires success once; an error is stored in the shared
                        // error field.
                        _loading.value = it.isLoading

                        when {
                            it.isSuccess -> {
                                _success.call()
                            }

                            it.isError -> {
                                _error.value = it.errorMessage
                            }
                        }

                    }.addTo(disposables)
            }
        }
    }

    fun loadCities() {
        // The list is replaced on success; failures are only logged and leave the previous cities
        // in place.
        getCityUseCase
            .getCashbackHistory(GetCityRequest("", "")).subscribe {
                _loadingCities.value = it.isLoading

                when {
                    it.isSuccess -> {
                        _cities.value = it.data
                    }
                    it.isError -> {
                        Timber.d("Error")
                        Timber.d(it.errorMessage?.message)
                    }
                }
            }.addTo(disposables)
    }

    fun loadProfile() {
        getProfileUseCase
            .getProfile().subscribe {
                _loading.value = it.isLoading

                // Each field LiveData is overwritten from the profile, so fields the profile lacks
                // become null and any edits made earlier are lost. A null data value nulls every
                // field.
                if (it.isSuccess) {
                    _profile.value = it.data
                    _idNumber.value = _profile.value?.noId
                    _name.value = _profile.value?.fullName
                    _placeOfBirth.value = _profile.value?.birthPlace
                    _dob.value = _profile.value?.birthDate
                    _sex.value = _profile.value?.sex
                    _job.value = _profile.value?.job
                    _nationality.value = _profile.value?.nationality
                    _city.value = _profile.value?.city
                    _village.value = _profile.value?.village
                    _zipCode.value = _profile.value?.zipCode
                    _address.value = _profile.value?.fullAddress
                    _mother.value = _profile.value?.motherName
                } else if (it.isError) {
                    Timber.d("error")
                    _error.value = it.errorMessage
                }
            }.addTo(disposables)
    }

    /**
     * Disposing here stops every pending request from writing to LiveData after the view model is
     * cleared.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
