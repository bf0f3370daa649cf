/*
 * Exposes the Branelia wallet operations (top-up detail and history, payment, PIN recovery,
 * verification and change, and activation) as one-line delegations to the injected API. Each
 * method passes its request through unchanged and converts the API's result with toResourceStream,
 * so callers observe a resource stream rather than the raw call.
 */
package app.branelia

import androidx.lifecycle.MutableLiveData
import app.obrivik.BraneLiaApi
import app.model.request.ActivateBraneliaRequest
import app.model.request.ChangePinRequest
import app.model.request.ForgotPinRequest
import app.model.request.GetTopupPaymentDetailRequest
import app.model.request.VerifyPinRequest
import app.payment.model.PaymentBalance
import app.payment2.BraneliaPaymentRequest
import app.util.toResourceStream

/**
 * Thin wrapper over BraneLiaApi; resultLiveData is the only state it holds.
 */
class BraneliaRepository(private val braneliaService: BraneLiaApi) {

    private val resultLiveData = MutableLiveData<PaymentBalance>()


    /**
     * postValue hands the value to the main thread, so this can be called from any thread; if
     * several posts happen before that thread runs, observers get only the last one.
     */
    fun clearResult() {
        resultLiveData.postValue(null)
    }

        fun fetchTopupPaymentDetail(getTopupPaymentDetail: GetTopupPaymentDetailRequest) = braneliaService.getTopUpBankDetail(getTopupPaymentDetail).toResourceStream()

        fun fetchTopupHistory() = braneliaService.getTopUpBankList().toResourceStream()
        fun payBranelia(braneliaPaymentRequest: BraneliaPaymentRequest) = braneliaService.payBraneLia(braneliaPaymentRequest).toResourceStream()

        /**
         * Calls the API's sendForgotPinEmail with no arguments and streams its result.
         */
        fun fetchBraneliaAccount() = braneliaService.sendForgotPinEmail().toResourceStream()

        /**
         * Sends the ForgotPinRequest to the API's forgotPin endpoint.
         */
        fun sendBraneliaRequest(request: ForgotPinRequest) = braneliaService.forgotPin(request).toResourceStream()

        fun verifyPin(verifyPinRequest: VerifyPinRequest) = braneliaService.verifyPin(verifyPinRequest).toResourceStream()

        /**
         * Change Pin branelia
         */
        fun changePin(changePinRequest: ChangePinRequest) = braneliaService.changePin(changePinRequest).toResourceStream();

        /*
     * Activate Branelia
     * */
        fun activateBranelia(activateBraneliaRequest: ActivateBraneliaRequest) = braneliaService.activate(activateBraneliaRequest).toResourceStream()


    }
