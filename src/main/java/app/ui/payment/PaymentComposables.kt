package app.ui.payment

import androidx.compose.runtime.Composer
import com.telvilor.main.R
import q0.k0_2
import r1.f0_2
import v2.r_2
import w0.m2_2
import w0.y0_2
import n2.j_2
import m1.f_2
import n0.l_2
import q0.c0_2
import v2.g_2
import r1.d0_2

/**
 * Composable lambdas for the payment confirmation screen
 *
 */
object PaymentComposables {

    // ==================== Top Bar Components ====================

    /**
     * Konfirmasi screen title
     */
    val ConfirmationTitle: (Composer, Int) -> Unit = h1.c_2.c(
        -985531365, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb xor 2) == 0 && composer.skipping) {
                // This branch is reached only when (changed and 0xb) equals 2 and composer.skipping is
                // true. For example, changed=2 gives 2 xor 2 = 0, while changed=3 gives 1 and
                // draws the title.
                composer.skipToGroupEnd()
            } else {
                // The text is fixed. Colour, size 16 and j_2.m.a() match PaymentTitle in
                // PaymentScreenComposables.
                m2_2.c(
                    "Konfirmasi Pembayaran", null, f0_2.d(0xFF393939L), r_2.d(16), null, j_2.m.a(), null, 0L, null,
                    null, 0L, 0, false, 0, null, null, composer, 3462, 64, 65490
                )
            }
        }) as (Composer, Int) -> Unit

    /**
     * Back button for navigation
     */
    val BackButton: (Composer, Int) -> Unit = h1.c_2.c(
        -985530774, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb xor 2) == 0 && composer.skipping) {
                // This uses the same test as the title: (changed and 0xb) must equal 2.
                composer.skipToGroupEnd()
            } else {
                y0_2.b(y0.a_2.a(x0.a_2.a_3.a), "back", null, 0L, composer, 48, 12)
            }
        }) as (Composer, Int) -> Unit

    // ==================== Bottom Bar Components ====================

    /**
     * Main konfirmasi button content
     */
    val KonfirmasiButton: (k0_2, Composer, Int) -> Unit = h1.c_2.c(
        -985534934, false,
        { buttonScope: k0_2, composer: Composer, changed: Int ->
            if ((changed and 0x51 xor 0x10) == 0 && composer.skipping) {
                // Three-parameter lambdas test (changed and 0x51) against 0x10. For example,
                // changed=0x10 reaches composer.skipToGroupEnd(), while 0x11 or 0x50 draws.
                composer.skipToGroupEnd()
            } else {
                m2_2.c(
                    "KONFIRMASI", null, d0_2.b.h(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                    composer, 6, 64, 65530
                )
            }
        }) as (k0_2, Composer, Int) -> Unit

    // ==================== Additional Payment Components ====================

    /**
     * Promo button content with icon for applying a promo code
     */
    val PromoButton: (k0_2, Composer, Int) -> Unit = h1.c_2.c(
        -985542843, false,
        { buttonScope: k0_2, composer: Composer, changed: Int ->
            if ((changed and 0x51 xor 0x10) == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The icon is emitted before the text, so it comes first in the button content.
                l_2.a(
                    g2.b_2.c(R.drawable.ic_icon_promo, composer, 0), null, null, null, null, 0.0f, null, composer,
                    56, 124
                )
                // g_2.f(16f) is the only non-zero spacing value passed here.
                m2_2.c(
                    "Gunakan Kode Promo", c0_2.m(f_2.i, g_2.f(16f), 0.0f, 0.0f, 0.0f, 14, null), 0L, 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 54, 64, 65532
                )
            }
        }) as (k0_2, Composer, Int) -> Unit

    /**
     * Add promo code button content
     */
    val AddCodeButton: (k0_2, Composer, Int) -> Unit = h1.c_2.c(
        -985549528, false,
        { buttonScope: k0_2, composer: Composer, changed: Int ->
            if ((changed and 0x51 xor 0x10) == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Size 10 is smaller than the 16 used by the screen title.
                m2_2.c(
                    "Tambah Kode", null, d0_2.b.h(), r_2.d(10), null, null, null, 0L, null, null, 0L, 0, false, 0,
                    null, null, composer, 3078, 64, 65522
                )
            }
        }) as (k0_2, Composer, Int) -> Unit
}
