package app.account.passport

import h1.c_2

/**
 * Casts check arity only. Lambda parameter types stay unchecked until called.
 */
@Suppress("UNCHECKED_CAST")
object HistoryScreenComponents {
    val historyTitle: (a1.i_2, Int) -> Unit = c_2.c(
        -985531121,
        false,
        { composer: a1.i_2, changed: Int -> HistoryScreenTitle(composer, changed) }
    ) as (a1.i_2, Int) -> Unit

    /**
     * Ícono back (<)
     */
    val backIcon: (a1.i_2, Int) -> Unit = c_2.c(
        -985530519,
        false,
        { composer: a1.i_2, changed: Int -> HistoryScreenBackIcon(composer, changed) }
    ) as (a1.i_2, Int) -> Unit

    /**
     * filterIcon and dropdownIcon call functions with identical bodies. Only their first integers
     * differ.
     */
    val filterIcon: (a1.i_2, Int) -> Unit = c_2.c(
        -985546114,
        false,
        { composer: a1.i_2, changed: Int -> HistoryScreenFilterIcon(composer, changed) }
    ) as (a1.i_2, Int) -> Unit

    /**
     * Texto gris “Pilih periode transaksi”
     */
    val periodLabel: (a1.i_2, Int) -> Unit = c_2.c(
        -985542962,
        false,
        { composer: a1.i_2, changed: Int -> HistoryScreenPeriodLabel(composer, changed) }
    ) as (a1.i_2, Int) -> Unit

    /**
     * This is not the same as CopyTokenComponents.dropdownIcon, which passes different arguments,
     * including a non-null string.
     */
    val dropdownIcon: (a1.i_2, Int) -> Unit = c_2.c(
        -985542659,
        false,
        { composer: a1.i_2, changed: Int -> HistoryScreenDropdownIcon(composer, changed) }
    ) as (a1.i_2, Int) -> Unit
}
