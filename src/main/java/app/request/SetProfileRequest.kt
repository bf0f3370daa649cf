package app.request

/** Body of customer/setprofile: UserProfileRequest under the name the profile form imports. */
typealias SetProfileRequest = UserProfileRequest
