/*
 * Extends BaseCallback so that a server-type error logs the user out and posts a LogoutEvent
 * instead of reaching the base error handling. Every token passed to onToken is saved to
 * UserManager after the base handling runs.
 */
package app.network3

import app.catalog.UserManager
import app.di3.LogoutEvent
import app.network2.ErrorMessage2
import app.network2.ResponseWrapper
import logging.Logger
import network.BaseCallback
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class LogoutAwareCallback<T : Any> (call: Call<ResponseWrapper<T>>) : BaseCallback<T>(call) {

    private var forceLogoutEnabled = true

    override fun onError(errorMessage: ErrorMessage2) {
        if (errorMessage.isServerType() && forceLogoutEnabled) {
            Logger.log("force logout")
            UserManager.logout()
            EventBus.getDefault().post(LogoutEvent())
            return
        }

        super.onError(errorMessage)
    }

    override fun onToken(token: String) {
        super.onToken(token)
        UserManager.saveToken(token)
    }
}
