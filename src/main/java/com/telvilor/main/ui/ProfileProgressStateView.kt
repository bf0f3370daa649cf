/*
 * Draws a three-step progress row for phone, email and profile, with two connector views between
 * the icons. setProgress stores the Profile and picks each icon and connector colour from its
 * three flags. onClick forwards a tap to the listener only when that step's flag is not true.
 */
package com.telvilor.main.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.telvilor.main.R
import com.telvilor.main.profile.model.Profile
import kotlinx.android.synthetic.main.layout_state_progress_view.view.*

class ProfileProgressStateView(
    context: Context?,
    attrs: AttributeSet?
):RelativeLayout(context,attrs), View.OnClickListener{

    // Stays null until setListener is called, and taps are dropped until then.
    private var listener: ProfileActionListener? = null
    // Null before setProgress, so every tap is forwarded until a profile is set.
    private var profile: Profile?=null
    // Colour resource IDs, applied through setBackgroundResource.
    private val redColor = R.color.ez_red
    private val greyColor = R.color.profile_progress_grey

    init {
        initView()
    }

    private fun initView(){
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this layout is what lets the synthetic view references below resolve.
        inflater.inflate(R.layout.layout_state_progress_view,this,true)

        imageviewPhone.setOnClickListener(this)
        imageViewEmail.setOnClickListener(this)
        imageViewProfile.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.imageviewPhone ->{
                // Comparing with true also treats a null profile as unverified.
                if (profile?.mobileVerified != true) {
                    listener?.onPhoneClick()
                }
            }
            R.id.imageViewEmail ->{
                if (profile?.emailVerified!=true){
                    listener?.onEmailClick()
                }
            }
            R.id.imageViewProfile ->{
                if (profile?.profileComplete!=true){
                    listener?.onProfileClick()
                }
            }
        }
    }

    interface ProfileActionListener {

        fun onProfileClick()

        fun onPhoneClick()

        fun onEmailClick()
    }

    fun setListener(listener: ProfileActionListener) {
        this.listener = listener
    }

    // Every branch sets all three icons and both connectors, so calling this again fully replaces
    // the previous state.
    fun setProgress(profile: Profile){
        this.profile = profile

        // Later steps stay greyed until earlier ones are done. For example, phone verified but
        // email not gives a red first connector, an unverified email icon, a grey second connector
        // and a greyed profile, even if profileComplete is true.
        if (profile.mobileVerified){
           // phone verifikasi udah ada
            imageviewPhone.setImageResource(R.drawable.ic_phone_verified)
            connection1.setBackgroundResource(redColor)

            if (profile.emailVerified){
                imageViewEmail.setImageResource(R.drawable.ic_email_verified)
                connection2.setBackgroundResource(redColor)
                if (profile.profileComplete){
                    imageViewProfile.setImageResource(R.drawable.ic_profile_filled)
                }else{
                    imageViewProfile.setImageResource(R.drawable.ic_profile_not_complete)
                }
            }else{
                imageViewEmail.setImageResource(R.drawable.ic_email_unverified)
                imageViewProfile.setImageResource(R.drawable.ic_profile_greyed)
                connection2.setBackgroundResource(greyColor)
            }
        }else{
            imageviewPhone.setImageResource(R.drawable.ic_fill_phone)
            imageViewEmail.setImageResource(R.drawable.ic_email_greyed)
            imageViewProfile.setImageResource(R.drawable.ic_profile_greyed)
            connection1.setBackgroundResource(greyColor)
            connection2.setBackgroundResource(greyColor)
        }
    }
}
