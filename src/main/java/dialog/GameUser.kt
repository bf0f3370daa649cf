package dialog

import android.content.Context
import com.telvilor.main.ui.EzNumberPicker

/**
 * The quantity picker of the e-voucher payment screen: the project's number picker, with a
 * listener told of each new number and of a minus or plus click made at the minimum or maximum.
 */
class GameUser(context: Context) : EzNumberPicker(context, null) {

    interface Listener {
        fun onNumberChanged(number: Long)
        fun onMinReached()
        fun onMaxReached()
    }

    private var min = 0L

    override fun setMinNumber(minNumber: Long) {
        min = minNumber
        super.setMinNumber(minNumber)
    }

    fun setListener(listener: Listener) {
        setListener(object : NumberPickerListener {
            override fun onMinusClicked() {
                if (number <= min) listener.onMinReached()
            }

            override fun onNumberChanged(value: Long) {
                listener.onNumberChanged(value)
            }

            override fun onPlusClicked() {
                if (number >= maxNumber) listener.onMaxReached()
            }
        })
    }
}
