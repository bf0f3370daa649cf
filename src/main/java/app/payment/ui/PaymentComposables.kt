/*
 * Defines five composable lambdas made by c_2.c with fixed keys. Two take a Composer and a changed
 * mask and are cast to Function2, while three also take a k0_2 value first and are cast to
 * Function3. Each body makes one or two calls with fixed strings or drawable resources, or skips
 * to the end of its group when composition can be skipped.
 */
package app.payment.ui

import androidx.compose.runtime.Composer
import h1.c_2
import q0.k0_2
import w0.y0_2
import x0.a_2
import n2.j_2
import r1.f0_2
import v2.r_2
import w0.m2_2
import r1.d0_2
import n0.l_2
import q0.c0_2
import v2.g_2
import app.resources.b_2
import com.telvilor.main.R

object PaymentComposables {

    /**
     * Runs its call unless changed ANDed with 11 equals 2 while the composer is skipping. For
     * example, changed 3 gives 3 and always runs.
     */
    @JvmStatic
    val topBarContent = c_2.c(-985530919, false) { composer: Composer, changed: Int ->
        if ((changed and 11) != 2 || !composer.skipping) {
            m2_2.c(
                "Konfirmasi Pembayaran", null, f0_2.d(4281940281L), r_2.d(16), null, j_2.m.a(), null, 0L, null, null,
                0L, 0, false, 0, null, null, composer, 3462, 64, 65490
            )
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    // --- Back button icon ---
    @JvmStatic
    val backButtonContent = c_2.c(-985530584, false) { composer: Composer, changed: Int ->
        if ((changed and 11) != 2 || !composer.skipping) {
            y0_2.b(y0.a_2.a(a_2.a_3.a), "back", null, 0L, composer, 48, 12)
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * Three-argument bodies use mask 81 and target 16. Changed 16 ANDed with 81 stays 16 and
     * allows the skip, while changed 17 gives 17 and forces the call. The body never reads
     * rowScope.
     */
    @JvmStatic
    val confirmButtonContent = c_2.c(-985535904, false) { rowScope: k0_2, composer: Composer, changed: Int ->
        if ((changed and 81) != 16 || !composer.skipping) {
            m2_2.c(
                "KONFIRMASI", null, d0_2.b.h(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 6, 64, 65530
            )
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<k0_2, Composer, Int, Unit>

    @JvmStatic
    val applyPromoContent = c_2.c(-985545045, false) { rowScope: k0_2, composer: Composer, changed: Int ->
        if ((changed and 81) != 16 || !composer.skipping) {
            // Makes two calls in order: first the R.drawable.ic_icon_promo resource, then the
            // string with a modifier from c0_2.m whose only nonzero dimension is 16.
            l_2.a(
                b_2.c(R.drawable.ic_icon_promo, composer, 0),
                null, null, null, null, 0f, null, composer, 56, 124
            )
            m2_2.c(
                "Gunakan Kode Promo",
                c0_2.m(
                    m1.f_2.i,
                    g_2.f(16f),
                    0.0f, 0.0f, 0.0f,
                    14, null
                ),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 54, 64, 65532
            )
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<k0_2, Composer, Int, Unit>

    @JvmStatic
    val addCodeContent = c_2.c(-985542787, false) { rowScope: k0_2, composer: Composer, changed: Int ->
        if ((changed and 81) != 16 || !composer.skipping) {
            // Passes the same color argument as confirmButtonContent, adds a size of 10, and ends
            // with different trailing integers.
            m2_2.c(
                "Tambah Kode", null, d0_2.b.h(), r_2.d(10), null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                null, composer, 3078, 64, 65522
            )
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<k0_2, Composer, Int, Unit>
}
