package iu

import ss.com.bannerslider.event.OnSlideClickListener

/** The banner slider's slide-click listener (`OnSlideClickListener`); `C0(position)` is the tapped slide. */
interface b_2 : OnSlideClickListener {
    fun C0(position: Int)

    override fun onSlideClick(position: Int) = C0(position)
}
