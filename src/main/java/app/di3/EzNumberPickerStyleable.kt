package app.di3

import com.telvilor.main.R

/**
 * The attribute sets the app's custom views read with obtainStyledAttributes, each in the order
 * of the indices the view reads (res/values/attrs_market.xml).
 */
object EzNumberPickerStyleable {

    /** EzNumberPicker: 0 whether its buttons are enabled. */
    @JvmField
    val NUMBER_PICKER_ATTRS = intArrayOf(R.attr.ezNumberPickerEnabled)

    /** ListProductEzeepasarView: 0 background, 1 description, 2 see-all shown, 3 title. */
    @JvmField
    val ListProductEzeepasar = intArrayOf(
        R.attr.listProductBackground,
        R.attr.listProductDescription,
        R.attr.listProductSeeAll,
        R.attr.listProductTitle
    )

    /** ToolbarEzeepasar: 0 editable search, 1 cart, 2 menu, 3 notification, 4 search shown. */
    @JvmField
    val ToolbarEzeepasar = intArrayOf(
        R.attr.toolbarEzeepasarEditable,
        R.attr.toolbarEzeepasarShowCart,
        R.attr.toolbarEzeepasarShowMenu,
        R.attr.toolbarEzeepasarShowNotification,
        R.attr.toolbarEzeepasarShowSearch
    )

    /** EzKeyboardPin: 0 shuffled digits, 1 shuffle switch shown. */
    @JvmField
    val EzKeyboardPin = intArrayOf(R.attr.ezKeyboardPinRandom, R.attr.ezKeyboardPinShowRandom)

    /** FullLayoutError: 0 retry button shown. */
    @JvmField
    val FullLayoutError = intArrayOf(R.attr.fullLayoutErrorShowRetry)
}
