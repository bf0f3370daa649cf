/*
 * Builds five lambdas through c_2.c, each with its own integer key, once when the object is first
 * accessed; the same instances are returned afterwards. Two take a Composer and a changed-flags
 * Int, and three also take a k0_2 argument that they ignore. Each lambda tests the flags and
 * composer.skipping. It then either skips to its group end or passes fixed strings to its calls
 * with the composer, and one of them also passes a drawable. The lambdas share no state.
 */
package app.payment3

import androidx.compose.runtime.Composer
import app.resources.b_2
import h1.c_2
import n0.l_2
import n2.j_2
import q0.c0_2
import q0.k0_2
import r1.d0_2
import r1.f0_2
import v2.g_2
import v2.r_2
import w0.m2_2
import w0.y0_2
import x0.a_2

object ConfirmPaymentComposables {

    // composable lambda untuk title
    val titleContent: Function2<Composer, Int, Unit> =
        c_2.c(
            -985530962,
            false
        ) { composer: Composer, changed: Int ->
            // fast-path kompilasi: skip recomposition jika tidak berubah
            if ((changed and 0xb xor 2) == 0 && composer.skipping) {
                // Kotlin's and/xor share one precedence and group left, so the test is ((changed
                // and 0xb) xor 2) == 0. With changed = 2 it gives 0, and if the composer is
                // skipping the group's earlier result is kept. With changed = 0 it gives 2, so the
                // call below runs.
                composer.skipToGroupEnd()
            } else {
                // Same arguments as paymentTitleContent and verifyTitleContent except the string,
                // so a change to the style values here does not reach those lambdas.
                m2_2.c(
                    "Konfirmasi Pembayaran",
                    null,
                    f0_2.d(0xFF393939L),
                    r_2.d(16),
                    null,
                    j_2.m.a(),
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    3462,
                    64,
                    65490
                )
            }
        } as
        Function2<Composer, Int, Unit>

    // composable lambda untuk back icon
    val backButtonContent: Function2<Composer, Int, Unit> =
        c_2.c(
            -985530371,
            false
        ) { composer: Composer, changed: Int ->
            // fast-path kompilasi
            if ((changed and 0xb xor 2) == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Identical to paymentBackButtonContent and verifyBackButtonContent apart from the
                // c_2.c key; a_2 here is the imported x0.a_2.
                y0_2.b(
                    y0.a_2.a(
                        a_2.a_3.a
                    ),
                    "back",
                    null,
                    0L,
                    composer,
                    48,
                    12
                )
            }
        } as
        Function2<Composer, Int, Unit>

    // composable lambda untuk konten tombol konfirmasi (label)
    val confirmButtonContent: Function3<k0_2, Composer, Int, Unit> =
        c_2.c(
            -985535980,
            false
        ) { _: k0_2, composer: Composer, changed: Int ->
            if ((changed and 0x51 xor 0x10) == 0 && composer.skipping) {
                // The three-argument lambdas mask with 0x51 and compare to 0x10. With changed =
                // 0x10, (0x10 and 0x51) xor 0x10 = 0, so the lambda may skip. With changed = 0x11
                // the result is 1, so the call runs.
                composer.skipToGroupEnd()
            } else {
                // d0_2 in this file is the imported r1.d0_2, not the androidx.compose.ui.platform
                // class of the same simple name used in PaymentComposables.
                m2_2.c(
                    "KONFIRMASI",
                    null,
                    d0_2.b.h(),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    64,
                    65530
                )
            }
        } as
        Function3<k0_2, Composer, Int, Unit>

    // composable lambda untuk konten tombol gunakan kode promo (icon + label)
    val promoButtonContent: Function3<k0_2, Composer, Int, Unit> =
        c_2.c(
            -985544560,
            false
        ) { _: k0_2, composer: Composer, changed: Int ->
            if ((changed and 0x51 xor 0x10) == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // l_2.a and then m2_2.c are called on the same composer, so their order here is
                // the order they reach it; the drawable id comes from the generated R class of
                // com.telvilor.main.
                l_2.a(
                    b_2.c(
                        com.telvilor.main.R.drawable.ic_icon_promo,
                        composer,
                        0
                    ),
                    null,
                    null,
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    56,
                    124
                )
                // Only this label gets a c0_2.m value, built on m1.f_2.i with g_2.f(16f) first and
                // the other three values 0.0f.
                m2_2.c(
                    "Gunakan Kode Promo",
                    c0_2.m(
                        m1.f_2.i,
                        g_2.f(16f),
                        0.0f,
                        0.0f,
                        0.0f,
                        14,
                        null
                    ),
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    54,
                    64,
                    65532
                )
            }
        } as
        Function3<k0_2, Composer, Int, Unit>

    // composable lambda untuk konten tombol tambah kode
    val addCodeButtonContent: Function3<k0_2, Composer, Int, Unit> =
        c_2.c(
            -985550480,
            false
        ) { _: k0_2, composer: Composer, changed: Int ->
            if ((changed and 0x51 xor 0x10) == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Shares d0_2.b.h() with confirmButtonContent's label but adds r_2.d(10) and
                // passes different trailing integers.
                m2_2.c(
                    "Tambah Kode",
                    null,
                    d0_2.b.h(),
                    r_2.d(10),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    3078,
                    64,
                    65522
                )
            }
        } as
        Function3<k0_2, Composer, Int, Unit>
}
