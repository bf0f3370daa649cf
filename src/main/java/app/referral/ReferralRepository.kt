package app.referral

import app.network3.ApiService

/** The referral requests of the user service (the referral code check and the member-get-member data). */
class ReferralRepository(private val apiService: ApiService)
