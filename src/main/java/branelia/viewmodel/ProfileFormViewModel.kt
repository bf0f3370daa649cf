/*
 * Holds the state of a profile form: one LiveData per field, plus the lists and loading flags for
 * the country, city and village pickers. loadProfile fills the fields from the server, the setters
 * mirror user edits, and submitProfile validates a full set of values before sending them. Each
 * lookup and the save subscribe to an API call, pass every emitted Resource to a matching handle
 * method and keep the subscription in disposables, which onCleared clears. Validation failures and
 * a successful save are delivered as one-shot events, while server errors go to the error
 * LiveData.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.CashbackApi
import api.DranoToApi
import api.JsonApi
import api.ProfileApi
import api.PromoCodeApi
import app.branelia.model.City
import app.branelia.model.Village
import app.log.Logger
import app.model.Country
import io.reactivex.disposables.CompositeDisposable
import app.network2.ErrorMessage2
import app.network3.Resource
import app.request.CityRequest
import app.request.GetCountryRequest
import app.request.UserProfileRequest
import app.request.VillageRequest
import app.rx.extensions.addTo
import app.util2.SingleLiveEvent
import com.telvilor.main.profile.model.Profile

class ProfileFormViewModel(private val getProfileUseCase: ProfileApi,
                           private val setProfileUseCase: JsonApi,
                        private val getCountryUseCase: PromoCodeApi,
                        private val getCityUseCase: CashbackApi,
                        private val getVillageUseCase: DranoToApi) :  ViewModel() {
    private val idNumber = MutableLiveData<String>()
    private val name = MutableLiveData<String>()
    private val place = MutableLiveData<String>()
    private val dob = MutableLiveData<String>()
    private val sex = MutableLiveData<String>()
    private val job = MutableLiveData<String>()
    private val nationality = MutableLiveData<String>()
    private val city = MutableLiveData<City>()
    private val village = MutableLiveData<Village>()
    private val zipCode = MutableLiveData<String>()
    private val address = MutableLiveData<String>()
    private val mother = MutableLiveData<String>()
    private val profile = MutableLiveData<Profile>()
    private val loading = MutableLiveData<Boolean>();
    private val error = MutableLiveData<ErrorMessage2>();
    /**
     * Carries the key of the first field that failed validation, or an empty string once every
     * check passes.
     */
    private val validationError = SingleLiveEvent<String>();
    private val saveSuccess = SingleLiveEvent<Void>();

    private val countries = MutableLiveData<ArrayList<Country>>();
    private val cities = MutableLiveData<ArrayList<City>>();
    /**
     * Set from each city Resource's isLoading. The main loading flag follows only the profile load
     * and the save.
     */
    private val citiesLoading = MutableLiveData<Boolean>()
    private val villages = MutableLiveData<ArrayList<Village>>();
    private val villagesLoading = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()

    /**
     * Clearing disposes every pending lookup, load and save subscription, so no handler writes to
     * LiveData after the ViewModel is cleared.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun getSex() : LiveData<String> {
        return sex;
    }

    fun getSaveSuccess(): LiveData<Void> {
        return saveSuccess;
    }

    fun getVillage(): LiveData<Village> {
        return village;
    }

    /**
     * The village request carries only the given city id, with an empty first field. Results reach
     * villages through handleVillagesResult.
     */
    fun loadVillages(cityId: String) {
        val rx = getVillageUseCase.getDranoToPromos(VillageRequest("", cityId)).subscribe{
            handleVillagesResult(it);
        }
        rx.addTo(disposables)
    }

    fun getVillages() : LiveData<ArrayList<Village>> {
        return villages;
    }

    fun getZipCode(): LiveData<String> {
        return zipCode;
    }

    fun setAddress(address: String) {
        this.address.value = address;
    }

    /**
     * Choosing a city also clears the chosen village. The villages list is left unchanged until
     * loadVillages runs again.
     */
    fun setCity(city: City) {
        this.city.value = city;
        this.village.value = null;
    }

    /**
     * Only the country's name is kept, and it is stored in the nationality field.
     */
    fun setCountry(country: Country) {
        this.nationality.value = country.countryName;
    }

    fun setDob(dob: String) {
        this.dob.value = dob;
    }
    fun setIdNumber(idNumber: String) {
        this.idNumber.value = idNumber;
    }
    fun setJob(job: String) {
        this.job.value = job;
    }
    fun setMother(mother: String) {
        this.mother.value = mother;
    }
    fun setName(name: String) {
        this.name.value = name;
    }
    fun setPlace(place: String) {
        this.place.value = place;
    }
    fun setSex(sex: String) {
        this.sex.value = sex;
    }
    fun setVillage(village: Village) {
        this.village.value = village;
    }

    fun setZipCode(zipCode: String) {
        this.zipCode.value = zipCode;
    }


    /**
     * Values come in as arguments rather than from this ViewModel's LiveData, and they are checked
     * in a fixed order; the first failure sets its key and stops the checks. For example, a zip
     * code of "1234" passes the empty check but fails the length check with "invalidZipcode",
     * while "12345" moves on to the address check.
     */
    fun submitProfile(idNumber: String?, name: String?, place: String?, dob: String?, sex: String?, job: String?, nationality: String?, city: City?, village: Village?, zipCode: String?, address: String?, mother: String?) {

        if (idNumber.isNullOrEmpty()) {
            validationError.value = "id";
        } else if (name.isNullOrEmpty()) {
            validationError.value = "name";
        } else if (place.isNullOrBlank()) {
            validationError.value = "birthPlace";
        } else if (dob.isNullOrEmpty()) {
            validationError.value = "dob";
        } else if (sex.isNullOrEmpty()) {
            validationError.value = "sex";
        } else if (job.isNullOrEmpty()) {
            validationError.value = "job";
        } else if (nationality.isNullOrEmpty()) {
            validationError.value = "nationality";
        } else if (city?.id.isNullOrEmpty()) {
            validationError.value = "city";
        } else if (village?.id.isNullOrEmpty()) {
            validationError.value = "village";
        } else if (zipCode.isNullOrEmpty()) {
            validationError.value = "zipcode";
        } else if (zipCode != null && zipCode.length < 5) {
            validationError.value = "invalidZipcode";
        } else if (address.isNullOrEmpty()) {
            validationError.value = "address"
        } else if (mother.isNullOrEmpty()) {
            validationError.value = "mother";
        } else {
            // An empty string marks a passing validation before the request is sent.
            validationError.value = "";
            // Every checked value is passed on unchanged, with the fixed number 2 as the last
            // argument.
            var profile = UserProfileRequest(idNumber, name, place, dob, sex, job, nationality, city, village, zipCode, address, mother, 2);
            var rx = setProfileUseCase.getJsonResponse(profile).subscribe{
                handleSetProfileResult(it);
            }
            rx.addTo(disposables)
        }
    }

    /**
     * Shares the loading flag and the error LiveData with handleProfileResult, so a save and a
     * profile load report through the same observers.
     */
    private fun handleSetProfileResult(result: Resource<Any>) {
        loading.value = result.isLoading;
        if (result.isSuccess) {
            saveSuccess.call();
        } else if (result.isError) {
            error.value = result.errorMessage;
        }
    }

    fun getPlace(): LiveData<String> {
        return address;
    }

    fun getCities(): LiveData<ArrayList<City>> {
        return cities;
    }

    /**
     * Both request fields are empty strings. Results reach cities through handleCitiesResult.
     */
    fun loadCities() {
        val rx = getCityUseCase.getCashbackHistory(CityRequest("", "")).subscribe{
            handleCitiesResult(it);
        }
        rx.addTo(disposables);
    }

    /**
     * On error the cities list keeps its previous value, and the message is only logged.
     */
    private fun handleCitiesResult(result: Resource<ArrayList<City>>) {
        citiesLoading.value = result.isLoading;
        if (result.isSuccess) {
            cities.value = result.data;
        } else if (result.isError) {
            Logger.debug("Error");
            Logger.debug(result.errorMessage?.message2);
        }
    }

    fun getCity(): LiveData<City> {
        return city;
    }

    fun getCountries(): LiveData<ArrayList<Country>> {
        return countries
    }

    fun loadCountries() {
        val rx = getCountryUseCase.getPromoCodes(GetCountryRequest()).subscribe{
            handleCountriesResult(it);
        }
        rx.addTo(disposables);
    }




    /**
     * Unlike the city and village handlers, this one updates no loading flag. On error the country
     * list keeps its previous value.
     */
    private fun handleCountriesResult(result: Resource<ArrayList<Country>>) {
        if (result.isSuccess) {
            countries.value = result.data;
        } else if (result.isError) {
            Logger.debug("Error");
            Logger.debug(result.errorMessage?.message2);
        }
    }

    fun getDob(): LiveData<String> {
        return dob;
    }

    fun getError(): LiveData<ErrorMessage2> {
        return error;
    }

    fun getValidationError(): LiveData<String> {
        return validationError;
    }

    fun getIdNumber(): LiveData<String> {
        return idNumber;
    }

    fun getJob(): LiveData<String> {
        return job;
    }

    fun getLoading(): LiveData<Boolean> {
        return loading;
    }

    fun  getCitiesLoading(): LiveData<Boolean> {
        return citiesLoading
    }

    fun getVillagesLoading(): LiveData<Boolean> {
        return villagesLoading;
    }

    fun getMother(): LiveData<String> {
        return mother;
    }

    fun getName(): LiveData<String> {
        return name;
    }

    fun getNationality(): LiveData<String> {
        return nationality;
    }

    fun getPlaceOfBirth(): LiveData<String> {
        return place;
    }

    fun loadProfile() {
        val rx = getProfileUseCase.getProfile().subscribe{
            handleProfileResult(it);
        }
        rx.addTo(disposables);
    }

    /**
     * The loading flag is written before the branch, so it follows every Resource, including
     * errors. On success every field LiveData is overwritten from the returned profile, while a
     * success with null data changes no field.
     */
    private fun handleProfileResult(result: Resource<Profile>) {
        loading.value = result.isLoading;

        if (result.isSuccess) {
            result.data?.let {
                profile.value = it;
                idNumber.value = it.noId;
                name.value = it.fullName;
                place.value = it.birthPlace;
                dob.value = it.birthDate
                sex.value = it.sex;
                job.value = it.job;
                nationality.value = it.nationality
                city.value = it.city;
                village.value = it.village
                address.value = it.fullAddress;
                mother.value = it.motherName;
                zipCode.value = it.zipCode;
            }
        } else if (result.isError) {
            Logger.debug("error");
            error.value = result.errorMessage;
        }

    }

    /**
     * Works like handleCitiesResult but for villages, with its own loading flag.
     */
    private fun handleVillagesResult(result: Resource<ArrayList<Village>>) {
        villagesLoading.value = result.isLoading;
        if (result.isSuccess) {
            villages.value = result.data;
        } else if (result.isError) {
            Logger.debug("Error");
            Logger.debug(result.errorMessage?.message2);
        }
    }

}
