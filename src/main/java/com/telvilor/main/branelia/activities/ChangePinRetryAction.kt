/*
 * Zero-argument function for the error alert's retry button; it executes the same change-PIN
 * ApiCallback again.
 */
package com.telvilor.main.branelia.activities

import com.google.gson.JsonObject
import kotlin.jvm.internal.Lambda
import app.network3.ApiCallback

class ChangePinRetryAction(private val request: ApiCallback<JsonObject>) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        retry()
    }

    fun retry() {
        request.execute()
    }
}
