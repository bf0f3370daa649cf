package app.di3

import com.telvilor.main.R

/** The attribute sets (R.styleable) that the app's custom views read from their layout tags. */
object EzNumberPickerStyleable {
    @JvmField
    val NUMBER_PICKER_ATTRS: IntArray = R.styleable.EzNumberPicker

    @JvmField
    val FullLayoutError: IntArray = R.styleable.FullLayoutError

    @JvmField
    val EzKeyboardPin: IntArray = R.styleable.EzKeyboardPin

    @JvmField
    val ListProductEzeepasar: IntArray = R.styleable.ListProductEzeepasar

    @JvmField
    val ToolbarEzeepasar: IntArray = R.styleable.ToolbarEzeepasar
}
