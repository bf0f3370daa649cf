/*
 * Shows the outcome of a finished registration, reading the RegistrationWithCard result from
 * navigation arguments. It displays the design image and number of the first new card, and its
 * sign-in button opens the sign-in activity.
 */
package com.telvilor.main.registration.fragment

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import app.fragment.AppBaseFragment
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.registration.activity.RegistrationActivity
import com.squareup.picasso.Picasso
import app.di3.ViewIds
import navigation.SuccessRegistrationFragmentArgs

class SuccessRegistrationFragment : AppBaseFragment() {

    /**
     * Lazily reads the generated arguments from the fragment's arguments bundle, with the
     * registration result in card.
     */
    val viewModel by navArgs<SuccessRegistrationFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        // The inherited screenName is set from a string resource before the view exists.
        screenName = getString(R.string.ga_account_registered)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_success_registration, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val result = viewModel.card
        (activity as? RegistrationActivity)?.actionBar?.hide()
        // Only the first card is shown, and when newCards is null or empty the image and number
        // keep their layout defaults.
        result.newCards?.firstOrNull()?.let {
            Picasso.get()
                .load(if (TextUtils.isEmpty(it.designTypeUrl)) null else Uri.parse(it.designTypeUrl))
                .placeholder(R.drawable.stub)
                .error(R.drawable.stub)
                .into(view.findViewById<ImageView>(ViewIds.imageViewCard))
            view.findViewById<TextView>(ViewIds.textViewCardNumber).text =
                "Nomor Kartu: ${it.cardNumber}"
        }

        view.findViewById<Button>(ViewIds.buttonSignIn).setOnClickListener { onSignInClick(it) }
    }

    private fun onSignInClick(view: View) {
        // The intent is built with the application instance rather than this fragment's activity.
        startActivity(SignInActivity.createSuccessRegisterIntent(EzeelinkApplication.getInstance()))
    }

}
