/*
 * Backs a contact-us form. Five editable fields feed a mediator that recomputes whether the form
 * can be submitted, and submit() sends the collected values through the contact repository. Each
 * emission from that request goes to a static handler, which updates loading, a success event or
 * an error event. The subscription is kept in a CompositeDisposable that is cleared when the
 * ViewModel is cleared.
 */
package home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.contact.ContactUsRequest
import app.home.contactus.ContactUsRepository
import app.network2.ErrorMessage2
import app.network3.Resource
import app.profile.repository.ProfileRepository
import app.rx.extensions.addTo
import app.util2.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable

class HowToContactUsViewModel(
    private val homeRepository: ContactUsRepository,
    profileRepository: ProfileRepository
) : ViewModel() {

    val profile = profileRepository.observeProfile()

    private val _error = SingleLiveEvent<ErrorMessage2>()
    val error: LiveData<ErrorMessage2> get() = _error
    private val loading = MutableLiveData<Boolean>()
    private val _success = SingleLiveEvent<Void>()
    val success: LiveData<Void> get() = _success
    private val disposables = CompositeDisposable()

    /**
     * Emits a fixed list of six necessity choices once, when this LiveData first becomes active.
     */
    val necessityList = liveData {
        val list = arrayListOf<String>()
        list.add("Pelayanan - Pertanyaan Umum")
        list.add("Pelayanan - Laporan & Komplain")
        list.add("Kerjasama Usaha - Supplier")
        list.add("Kerjasama Usaha - Agen")
        list.add("Media")
        list.add("Lainnya")
        emit(list)
    }

    private val _canSubmit = MediatorLiveData<Boolean>()
    val canSubmit: LiveData<Boolean> get() = _canSubmit

    val name = MutableLiveData<String>()
    val email = MutableLiveData<String>()
    val phone = MutableLiveData<String>()
    val necessity = MutableLiveData<String>()
    val message = MutableLiveData<String>()

    init {
        // Sources are added once all form fields exist
        _canSubmit.apply {
            // Each callback ignores the value it receives and rereads all five fields, so a change
            // to any one field re-evaluates the whole form.
            addSource(name) { onNameChanged(this@HowToContactUsViewModel, it) }
            addSource(email) { onEmailChanged(this@HowToContactUsViewModel, it) }
            addSource(phone) { onPhoneChanged(this@HowToContactUsViewModel, it) }
            addSource(necessity) { onNecessityChanged(this@HowToContactUsViewModel, it) }
            addSource(message) { onMessageChanged(this@HowToContactUsViewModel, it) }
        }
    }

    /**
     * orEmpty makes null values count as empty. Only emptiness is checked, so a name made of a
     * single space passes.
     */
    private fun isFormValid(): Boolean {
        return name.value.orEmpty().isNotEmpty()
                && email.value.orEmpty().isNotEmpty()
                && phone.value.orEmpty().isNotEmpty()
                && necessity.value.orEmpty().isNotEmpty()
                && message.value.orEmpty().isNotEmpty()
    }

    /**
     * The values are read before the validity check, which reads the same fields again. An invalid
     * form returns here without any feedback.
     */
    fun submit() {
        val name = name.value.orEmpty()
        val email = email.value.orEmpty()
        val phone = phone.value.orEmpty()
        val necessity = necessity.value.orEmpty()
        val message = message.value.orEmpty()
        if (!isFormValid()) return
        // The subscription goes into disposables so that onCleared can dispose of it.
        homeRepository
            .contactUs(ContactUsRequest(name,email,phone,necessity,message))
            .subscribe { onSubmitResult(this, it) }
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {

        private fun onNameChanged(viewModel: HowToContactUsViewModel, newName: String?) {
            viewModel._canSubmit.value = viewModel.isFormValid()
        }

        private fun onEmailChanged(viewModel: HowToContactUsViewModel, newName: String?) {
            viewModel._canSubmit.value = viewModel.isFormValid()
        }

        private fun onPhoneChanged(viewModel: HowToContactUsViewModel, newName: String?) {
            viewModel._canSubmit.value = viewModel.isFormValid()
        }

        private fun onNecessityChanged(viewModel: HowToContactUsViewModel, newName: String?) {
            viewModel._canSubmit.value = viewModel.isFormValid()
        }

        private fun onMessageChanged(viewModel: HowToContactUsViewModel, newName: String?) {
            viewModel._canSubmit.value = viewModel.isFormValid()
        }

        /**
         * loading follows isLoading on every emission. Success fires the event with no payload,
         * and an error whose message is null leaves error unchanged.
         */
        private fun onSubmitResult(viewModel: HowToContactUsViewModel, result: Resource<*>) {
            viewModel.loading.value = result.isLoading

            if (result.isSuccess) {
                viewModel._success.call()

            } else if (result.isError) {
                result.errorMessage?.let { viewModel._error.value = it }
            }
        }
    }
}
