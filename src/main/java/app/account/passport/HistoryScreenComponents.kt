/*
 * Stores five lambdas, each cast to a Composer-and-mask function, that forward to the
 * HistoryScreen title, back icon, filter icon, period label and dropdown icon functions. Each is
 * built by c_2.c from a distinct integer key, false and the forwarding lambda.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import h1.c_2

@Suppress("UNCHECKED_CAST")
object HistoryScreenComponents {
    val historyTitle: (Composer, Int) -> Unit = c_2.c(
        -985531121,
        false,
        { composer: Composer, changed: Int -> HistoryScreenTitle(composer, changed) }
    ) as (Composer, Int) -> Unit

    /**
     * Ícono back (<)
     */
    val backIcon: (Composer, Int) -> Unit = c_2.c(
        -985530519,
        false,
        { composer: Composer, changed: Int -> HistoryScreenBackIcon(composer, changed) }
    ) as (Composer, Int) -> Unit

    /**
     * filterIcon and dropdownIcon forward to two functions whose bodies make the same y0_2.b call,
     * with e_2.a(a_2.a_3.a) and no label.
     */
    val filterIcon: (Composer, Int) -> Unit = c_2.c(
        -985546114,
        false,
        { composer: Composer, changed: Int -> HistoryScreenFilterIcon(composer, changed) }
    ) as (Composer, Int) -> Unit

    /**
     * Texto gris “Pilih periode transaksi”
     */
    val periodLabel: (Composer, Int) -> Unit = c_2.c(
        -985542962,
        false,
        { composer: Composer, changed: Int -> HistoryScreenPeriodLabel(composer, changed) }
    ) as (Composer, Int) -> Unit

    val dropdownIcon: (Composer, Int) -> Unit = c_2.c(
        -985542659,
        false,
        { composer: Composer, changed: Int -> HistoryScreenDropdownIcon(composer, changed) }
    ) as (Composer, Int) -> Unit
}
