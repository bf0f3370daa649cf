/*
 * Supplies composable lambdas for the verification screen: a bold title, a back button, and a pair
 * that shows snackbars. formFieldContent takes a SnackbarHostState, adds to its flags whether that
 * state changed, and passes it to w0.v1_2.b. It also passes a lambda that draws each SnackbarData
 * through sectionHeaderContent.
 */
package app.account.passport

import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import kotlin.jvm.internal.Lambda

/**
 * VerifikasiScreen — lambda composable tunggal (ComposableSingletons) untuk layar verifikasi.
 * Setiap lambda melewati rekomposisi bila argumennya tidak berubah.
 */
object VerifikasiScreen {
    val verifikasiContent: Function2<Composer, Int, Unit> = composableLambdaInstance(-985530514, false, object : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) { render(p1, p2) }
        fun render(composer: Composer, changed: Int) {
            if ((changed and 11 xor 2) == 0 && composer.skipping) composer.skipToGroupEnd()
            else w0.m2_2.c("Verifikasi", null, Color(4281940281L), 16.sp, null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3462, 64, 65490)
        }
    }) as Function2<Composer, Int, Unit>

    val backButtonContent: Function2<Composer, Int, Unit> = composableLambdaInstance(-985530695, false, object : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) { render(p1, p2) }
        fun render(composer: Composer, changed: Int) {
            if ((changed and 11 xor 2) == 0 && composer.skipping) composer.skipToGroupEnd()
            else w0.y0_2.b(y0.a_2.a(x0.a_2.a_3.a), "back", null, 0L, composer, 48, 12)
        }
    }) as Function2<Composer, Int, Unit>

    /**
     * This lambda has no skip check, so it calls w0.x1_2.d every time it runs, with fixed flags 8
     * and 254.
     */
    val sectionHeaderContent: Function3<SnackbarData, Composer, Int, Unit> = composableLambdaInstance(-985542071, false, object : Lambda<Unit>(3), Function3<SnackbarData, Composer, Int, Unit> {
        override fun invoke(p1: SnackbarData, p2: Composer, p3: Int) { render(p1, p2, p3) }
        fun render(snackbarData: SnackbarData, composer: Composer, changed: Int) {
            w0.x1_2.d(snackbarData, null, false, null, 0L, 0L, 0L, 0.0f, composer, 8, 254)
        }
    }) as Function3<SnackbarData, Composer, Int, Unit>

    val formFieldContent: Function3<SnackbarHostState, Composer, Int, Unit> = composableLambdaInstance(-985541736, false, object : Lambda<Unit>(3), Function3<SnackbarHostState, Composer, Int, Unit> {
        override fun invoke(p1: SnackbarHostState, p2: Composer, p3: Int) { render(p1, p2, p3) }
        fun render(hostState: SnackbarHostState, composer: Composer, changed: Int) {
            // The value is copied into a var because Kotlin parameters are read-only and the next
            // line may add bits.
            var changed = changed
            // When the bits under 14 are 0, the caller gave no answer for hostState, so the
            // composer is asked and 4 (changed) or 2 (same) is added.
            if ((changed and 14) == 0) changed = changed or (if (composer.changed(hostState)) 4 else 2)
            // Skipping needs (changed and 91) to equal 18. With changed = 16 and an unchanged
            // hostState, the flags become 18, and 18 xor 18 = 0, so the group may skip. With a
            // changed hostState they become 20, 20 and 91 = 16, and 16 xor 18 = 2, so the host
            // runs again and gets only changed and 14.
            if ((changed and 91 xor 18) == 0 && composer.skipping) composer.skipToGroupEnd()
            else w0.v1_2.b(hostState, null, { data: SnackbarData, snackbarComposer: Composer, snackbarChanged: Int -> sectionHeaderContent(data, snackbarComposer, snackbarChanged) }, composer, changed and 14, 2)
        }
    }) as Function3<SnackbarHostState, Composer, Int, Unit>

}
