/*
 * Holds four composable lambdas, each built once when the object initializes. Each is made by
 * passing a fixed integer key, false and a shared Function instance to c_2.c, then cast to the
 * Function2 or Function3 shape that callers invoke. The Function2 bodies take a Composer and a
 * changed mask; the Function3 bodies also take a k0_2 first. Every body first tests the mask and
 * composer.skipping, returning through skipToGroupEnd when both allow it, and otherwise makes
 * fixed calls with literal texts.
 */
package ui.transaction

import androidx.compose.runtime.Composer
import com.telvilor.main.R
import app.resources.b_2
import h1.c_2
import m1.f_2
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

/**
 * Composable functions yang di-capture sebagai singletons untuk reuse
 */
object ComposableSingletons {
    
    /**
     * A val initialized in the object, so every read returns the same object built from this fixed
     * key and instance.
     */
    val detailTitleLambda: Function2<Composer, Int, Unit> = c_2.c(
        -985531736, 
        false, 
        DetailTitleComposable.instance
    ) as Function2<Composer, Int, Unit>

    val backIconLambda: Function2<Composer, Int, Unit> = c_2.c(
        -985530481, 
        false, 
        BackIconComposable.instance
    ) as Function2<Composer, Int, Unit>

    /**
     * Typed as Function3 because its body takes a k0_2 argument ahead of the Composer and the
     * mask.
     */
    val copyButtonLambda: Function3<k0_2, Composer, Int, Unit> = c_2.c(
        -985541815, 
        false, 
        CopyButtonComposable.instance
    ) as Function3<k0_2, Composer, Int, Unit>

    val resendButtonLambda: Function3<k0_2, Composer, Int, Unit> = c_2.c(
        -985545619, 
        false, 
        ResendButtonComposable.instance
    ) as Function3<k0_2, Composer, Int, Unit>

    // Composable classes that implement Function2/Function3 interface
    private class DetailTitleComposable : Function2<Composer, Int, Unit> {
        
        override fun invoke(composer: Composer, changed: Int) {
            // Skip when nothing changed and the composer allows skipping
            if ((changed and 11) xor 2 == 0 && composer.skipping) {
                // skipToGroupEnd keeps the group's earlier output instead of emitting it again.
                composer.skipToGroupEnd()
                return
            }
            
            // Every argument is a literal or a fixed factory call, so each run makes the same call
            // apart from the composer.
            m2_2.c(
                "Detail Transaksi", 
                null, 
                f0_2.d(4281940281L), 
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

        companion object {
            @JvmField
            val instance = DetailTitleComposable()
        }
    }

    private class BackIconComposable : Function2<Composer, Int, Unit> {
        
        override fun invoke(composer: Composer, changed: Int) {
            // Same test as DetailTitleComposable: the bits of 11 must equal 2.
            if ((changed and 11) xor 2 == 0 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            
            y0_2.b(
                y0.a_2.a(a_2.a_3.a),
                "back",
                null,
                0L,
                composer,
                48,
                12
            )
        }

        companion object {
            @JvmField
            val instance = BackIconComposable()
        }
    }

    private class CopyButtonComposable : Function3<k0_2, Composer, Int, Unit> {
        
        override fun invoke(button: k0_2, composer: Composer, changed: Int) {
            // Function3 bodies test a wider mask, where changed and 81 must equal 16. For changed
            // = 48, 48 and 81 is 16, so it can skip. For changed = 17, the result is 17, and 17
            // xor 16 is 1, so it renders.
            if ((changed and 81) xor 16 == 0 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            
            // The drawable is emitted before the Salin text, so the two appear in the order
            // called.
            l_2.a(
                b_2.c(R.drawable.ic_copy_token_green, composer, 0),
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
            
            // Unlike the title text, this call passes a c0_2.m result built from f_2.i and
            // g_2.f(7) as its second argument.
            m2_2.c(
                "Salin", 
                c0_2.m(f_2.i, g_2.f(7), 0.0f, 0.0f, 0.0f, 14, null), 
                f0_2.d(4283931960L), 
                r_2.d(14),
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
                3510,
                64,
                65488
            )
        }

        companion object {
            @JvmField
            val instance = CopyButtonComposable()
        }
    }

    private class ResendButtonComposable : Function3<k0_2, Composer, Int, Unit> {
        
        override fun invoke(button: k0_2, composer: Composer, changed: Int) {
            // Same 81/16 test as CopyButtonComposable.
            if ((changed and 81) xor 16 == 0 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            
            // Emits one literal text. Its third argument comes from d0_2.b.h() rather than from a
            // literal.
            m2_2.c(
                "KIRIM ULANG STRUK", 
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

        companion object {
            @JvmField
            val instance = ResendButtonComposable()
        }
    }
}
