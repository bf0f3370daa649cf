/*
 * Composable function object that draws the activity's ScreenContent and feeds it the view model
 * returned by the activity's viewModelOf.
 */
package com.telvilor.main.lanmerix.activities

import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Lambda

internal class PointsScreenComposable(
    private val activity: LanmeRixPaymentsActivity
) : Lambda<Unit>(2), @Composable () -> Unit {
    @Composable
    override fun invoke() {
        renderScreenContent()
    }

    @Composable
    fun renderScreenContent() {
        val activity = activity
        activity.ScreenContent(
            activity.viewModelOf()
        )
    }
}
