/*
 * Holds one composable lambda per piece of eKTP form content, each built once inside a singleton
 * object so every caller reuses the same instance. Each lambda is wrapped by
 * composableLambdaInstance under its own fixed key. Its render method either skips to the end of
 * its group or makes one call: w0.m2_2.c with a fixed string for the title and the field labels,
 * or w0.y0_2.b for the back button. No lambda reads shared state, so its output depends only on
 * the constants inside it.
 */
package app.account.passport

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import kotlin.jvm.internal.Lambda

/**
 * EktpFormScreen — lambda composable tunggal (ComposableSingletons) untuk formulir data eKTP.
 * Setiap lambda melewati rekomposisi bila argumennya tidak berubah.
 */
object EktpFormScreen {
    /**
     * The title lambda is the only one here that passes Color(4281940281L), 16.sp and
     * FontWeight.Bold instead of null or 0. It is also the only one whose trailing ints read 3462
     * and 65490, not the 6 and 65534 of the label-only calls.
     */
    val confirmDataContent: Function2<Composer, Int, Unit> = composableLambdaInstance(-985538176, false, object : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) { render(p1, p2) }
        fun render(composer: Composer, changed: Int) {
            // Kotlin gives infix and and xor equal precedence, left to right, so this reads
            // ((changed and 11) xor 2) == 0. With changed = 2, 2 and 11 = 2 and 2 xor 2 = 0, so if
            // composer.skipping is also true the group is skipped and the earlier output is kept.
            // With changed = 3, 3 and 11 = 3 and 3 xor 2 = 1, so the text is emitted again.
            if ((changed and 11 xor 2) == 0 && composer.skipping) composer.skipToGroupEnd()
            else w0.m2_2.c("Konfirmasi Data eKTP", null, Color(4281940281L), 16.sp, null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3462, 64, 65490)
        }
    }) as Function2<Composer, Int, Unit>

    /**
     * Its key differs from the one on backButtonContent in VerifikasiScreen, so the two are
     * separate groups even though they make the same call.
     */
    val backButtonContent: Function2<Composer, Int, Unit> = composableLambdaInstance(-985537575, false, object : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) { render(p1, p2) }
        fun render(composer: Composer, changed: Int) {
            // When not skipped, it passes y0.a_2.a(x0.a_2.a_3.a) and the string "back" to
            // w0.y0_2.b, and none of these arguments depend on input.
            if ((changed and 11 xor 2) == 0 && composer.skipping) composer.skipToGroupEnd()
            else w0.y0_2.b(y0.a_2.a(x0.a_2.a_3.a), "back", null, 0L, composer, 48, 12)
        }
    }) as Function2<Composer, Int, Unit>

    /**
     * From here on, each label lambda has the same shape: only the key and the string change, all
     * styling arguments stay null or 0, and the trailing ints stay 6, 64 and 65534.
     */
    val nomorEktpContent: Function2<Composer, Int, Unit> = composableLambdaInstance(-985541388, false, object : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) { render(p1, p2) }
        fun render(composer: Composer, changed: Int) {
            if ((changed and 11 xor 2) == 0 && composer.skipping) composer.skipToGroupEnd()
            else w0.m2_2.c("Nomor eKTP", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 64, 65534)
        }
    }) as Function2<Composer, Int, Unit>

    val namaSesuaiKartuContent: Function2<Composer, Int, Unit> = composableLambdaInstance(-985538661, false, object : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) { render(p1, p2) }
        fun render(composer: Composer, changed: Int) {
            if ((changed and 11 xor 2) == 0 && composer.skipping) composer.skipToGroupEnd()
            else w0.m2_2.c("Nama Sesuai Kartu Identitas", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 64, 65534)
        }
    }) as Function2<Composer, Int, Unit>

    val tempatLahirContent: Function2<Composer, Int, Unit> = composableLambdaInstance(-985545189, false, object : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) { render(p1, p2) }
        fun render(composer: Composer, changed: Int) {
            if ((changed and 11 xor 2) == 0 && composer.skipping) composer.skipToGroupEnd()
            else w0.m2_2.c("Tempat Lahir", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 64, 65534)
        }
    }) as Function2<Composer, Int, Unit>

    val tanggalLahirContent: Function2<Composer, Int, Unit> = composableLambdaInstance(-985543621, false, object : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) { render(p1, p2) }
        fun render(composer: Composer, changed: Int) {
            if ((changed and 11 xor 2) == 0 && composer.skipping) composer.skipToGroupEnd()
            else w0.m2_2.c("Tanggal Lahir", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 64, 65534)
        }
    }) as Function2<Composer, Int, Unit>

    val pekerjaanContent: Function2<Composer, Int, Unit> = composableLambdaInstance(-985547929, false, object : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) { render(p1, p2) }
        fun render(composer: Composer, changed: Int) {
            if ((changed and 11 xor 2) == 0 && composer.skipping) composer.skipToGroupEnd()
            else w0.m2_2.c("Pekerjaan Saat ini", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 64, 65534)
        }
    }) as Function2<Composer, Int, Unit>

    val kewarganegaraanContent: Function2<Composer, Int, Unit> = composableLambdaInstance(-985547642, false, object : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) { render(p1, p2) }
        fun render(composer: Composer, changed: Int) {
            if ((changed and 11 xor 2) == 0 && composer.skipping) composer.skipToGroupEnd()
            else w0.m2_2.c("Kewarganegaraan", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 64, 65534)
        }
    }) as Function2<Composer, Int, Unit>

    val kodePosContent: Function2<Composer, Int, Unit> = composableLambdaInstance(-985552704, false, object : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) { render(p1, p2) }
        fun render(composer: Composer, changed: Int) {
            // With changed = 0, 0 and 11 = 0 and 0 xor 2 = 2, which is not 0, so the label is
            // emitted whatever composer.skipping says.
            if ((changed and 11 xor 2) == 0 && composer.skipping) composer.skipToGroupEnd()
            else w0.m2_2.c("Kode Pos", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 64, 65534)
        }
    }) as Function2<Composer, Int, Unit>

    val detailAlamatContent: Function2<Composer, Int, Unit> = composableLambdaInstance(-985558806, false, object : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) { render(p1, p2) }
        fun render(composer: Composer, changed: Int) {
            if ((changed and 11 xor 2) == 0 && composer.skipping) composer.skipToGroupEnd()
            else w0.m2_2.c("Detail Alamat", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 64, 65534)
        }
    }) as Function2<Composer, Int, Unit>

    /**
     * Like every field here, it is created when the object is first accessed, in declaration
     * order, and is then reused.
     */
    val namaIbuKandungContent: Function2<Composer, Int, Unit> = composableLambdaInstance(-985555973, false, object : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
        override fun invoke(p1: Composer, p2: Int) { render(p1, p2) }
        fun render(composer: Composer, changed: Int) {
            if ((changed and 11 xor 2) == 0 && composer.skipping) composer.skipToGroupEnd()
            else w0.m2_2.c("Nama Ibu Kandung", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 64, 65534)
        }
    }) as Function2<Composer, Int, Unit>
}
