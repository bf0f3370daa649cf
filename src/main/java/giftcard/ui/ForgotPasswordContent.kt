/*
 * Defines the forgot-password screen's composable lambdas, each built once by c_2.c from a fixed
 * integer key and false. They pass the strings "Lupa Kata Sandi", "Email" and "Submit" to m2_2.c
 * and "Back" to y0_2.b. fieldLambda hands contentLambda to v1_2.b, so snackbar data flows from a
 * SnackbarHostState through fieldLambda into contentLambda. The lambdas with a changed-mask check
 * call composer.skipToGroupEnd and return early when the inputs are unchanged and composition may
 * skip.
 */
package giftcard.ui

import androidx.compose.runtime.Composer
import h1.c_2
import q0.k0_2
import w0.m2_2
import androidx.compose.material.SnackbarData
import w0.v1_2
import androidx.compose.material.SnackbarHostState
import w0.x1_2
import w0.y0_2

/**
 * Composable lambdas of the forgot-password screen. Each one skips its content
 * when the changed-mask shows unchanged inputs and the composer allows skipping.
 */
internal object ForgotPasswordContent {
  /**
   * (changed and 11) xor 2 is zero only when the masked bits equal 2: changed = 2 gives 2 xor 2 =
   * 0, so it skips if composer.skipping, while changed = 3 gives 3 xor 2 = 1, so the text is
   * emitted.
   */
  val titleLambda: Function2<Composer, Int, Unit> =
      c_2.c(-985531764, false) { composer: Composer, changed: Int ->
        if ((changed and 11 xor 2) == 0 && composer.skipping) {
          composer.skipToGroupEnd()
          return@c
        }
        m2_2.c("Lupa Kata Sandi", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer,
            6, 64, 65534)
      }

  val backLambda: Function2<Composer, Int, Unit> =
      c_2.c(-985531006, false) { composer: Composer, changed: Int ->
        if ((changed and 11 xor 2) == 0 && composer.skipping) {
          composer.skipToGroupEnd()
          return@c
        }
        y0_2.b(y0.a_2.a(x0.a_2.a_3.a), "Back", null, 0L, composer, 48, 12)
      }

  /**
   * This lambda has no skip check and ignores its changed int, always passing the snackbar data on
   * with the fixed masks 8 and 254.
   */
  val contentLambda: Function3<SnackbarData, Composer, Int, Unit> =
      c_2.c(-985537350, false) { it: SnackbarData, composer: Composer, _: Int ->
        x1_2.d(it, null, false, null, 0L, 0L, 0L, 0.0F, composer, 8, 254)
      }

  val fieldLambda: Function3<SnackbarHostState, Composer, Int, Unit> =
      c_2.c(-985537403, false) { it: SnackbarHostState, composer: Composer, changed: Int ->
        var changed = changed
        // When bits 1 to 3 of changed are all clear, they are filled with 4 or 2 depending on
        // composer.changed(it).
        if ((changed and 14) == 0)
            // For example, changed = 0 with an unchanged state becomes 2; then 2 and 91 = 2, and 2
            // xor 18 = 16, so there is no skip.
            changed = changed or if (composer.changed(it)) 4 else 2
        // Skipping needs changed and 91 to equal exactly 18, as with changed = 18.
        if ((changed and 91 xor 18) == 0 && composer.skipping) {
          composer.skipToGroupEnd()
          return@c
        }
        // Only the low bits, changed and 14, are forwarded, so for changed = 2 the mask passed on
        // is 2.
        v1_2.b(it, null, ForgotPasswordContent.contentLambda, composer, changed and 14, 2)
      }

  val emailLabelLambda: Function2<Composer, Int, Unit> =
      c_2.c(-985530679, false) { composer: Composer, changed: Int ->
        if ((changed and 11 xor 2) == 0 && composer.skipping) {
          composer.skipToGroupEnd()
          return@c
        }
        m2_2.c("Email", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer,
            6, 64, 65534)
      }

  /**
   * The button parameter is never read; skipping needs changed and 81 to equal 16, so changed = 16
   * gives 16 xor 16 = 0 and skips.
   */
  val submitLambda: Function3<k0_2, Composer, Int, Unit> =
      c_2.c(-985537587, false) { button: k0_2, composer: Composer, changed: Int ->
        if ((changed and 81 xor 16) == 0 && composer.skipping) {
          composer.skipToGroupEnd()
          return@c
        }
        m2_2.c("Submit", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer,
            6, 64, 65534)
      }
}
