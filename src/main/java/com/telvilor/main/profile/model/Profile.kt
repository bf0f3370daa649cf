/*
 * Holds a user profile as Gson maps it from the server's JSON keys, and it can be written with
 * Java serialization. Most fields are read as they arrive. Derived values such as the wallet
 * status checks, the sex label and the completion percent are worked out again from those fields
 * on each read. The companion object builds JSON and multipart request bodies for password, PIN,
 * token, OTP, mobile number and image uploads, and none of them needs a profile instance.
 */
package com.telvilor.main.profile.model

import android.net.Uri
import app.util2.AppUtils
import com.google.gson.annotations.SerializedName
import com.telvilor.main.model.Point
import com.google.gson.JsonObject
import java.io.File
import java.io.Serializable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import region.City
import region.ProfileCity
import region.ProfileRegion
import region.Village

class Profile : Serializable {
    @SerializedName("user_id")
    private val userId: String? = null

    @SerializedName("user_password")
    private val password: String? = null

    @SerializedName("user_full_name")
    var fullName: String? = null

    @SerializedName("user_no_id")
    var noId: String? = null

    @SerializedName("user_full_address")
    var fullAddress: String? = null

    @SerializedName("user_zip_code")
    var zipCode: String? = null

    @SerializedName("user_bod")
    var birthDate: String? = null

    @SerializedName("birth_place")
    var birthPlace: String? = null

    @SerializedName("nationality")
    var nationality: String? = null

    @SerializedName("ibu_kandung")
    var motherName: String? = null

    @SerializedName("user_mobile_phone")
    var mobilePhone: String? = null

    @SerializedName("user_email")
    val email: String? = null

    @SerializedName("user_sex")
    var sex: String? = null

    @SerializedName("user_province")
    val province: ProfileCity? = null

    @SerializedName("user_city")
    var city: City? = null

    @SerializedName("user_district")
    val district: ProfileRegion? = null

    @SerializedName("user_village")
    var village: Village? = null

    @SerializedName("total_points")
    private val points: ArrayList<Point>? = null

    @SerializedName("mcustomer_mobile_is_verified")
    val mobileVerified = false

    @SerializedName("muser_email_is_verified")
    val emailVerified = false

    @SerializedName("user_photo_profile")
    val photo: String? = null

    @SerializedName("user_referral_code")
    val referralCode: String? = null

    /** The landline phone number of the profile form. */
    @SerializedName("user_landline")
    var landline: String? = null

    @SerializedName("mcustomer_job")
    var job: String? = null

    @SerializedName("qr_code")
    val qrCode: String? = null

    @SerializedName("mcustomer_is_profile_complete")
    val profileComplete = false

    @SerializedName("point_verify_phone")
    val phonePoints = 0

    @SerializedName("point_verify_email")
    val emailPoints = 0

    @SerializedName("point_verify_profile")
    val profilePoints = 0

    @SerializedName("is_branelia_registered")
    val braneliaRegistered = false

    @SerializedName("branelia_balance")
    private val braneliaBalance = 0L

    @SerializedName("branelia_status_id")
    val braneliaStatusId = 0

    @SerializedName("company_code")
    private val companyCode: String? = null

    /**
     * Wallet status ids are compared as plain integers, and 101 counts as active here. A missing
     * status keeps the default 0, which matches none of the status checks.
     */
    val isBraneliaActive: Boolean
        get() = braneliaStatusId == 101

    val isBraneliaInactive: Boolean
        get() = braneliaStatusId == 102

    /**
     * The wallet account level by the wallet's status ids: 102 is an upgraded (Pro) wallet, 100 an
     * upgrade still under review.
     */
    fun isBraneliaPro(): Boolean = braneliaStatusId == 102

    fun isUpgrading(): Boolean = braneliaStatusId == 100

    /**
     * Both company checks need an exact, case-sensitive match on the company code, so a null or
     * lower-case code gives false.
     */
    fun isEzeePsr(): Boolean {
        return companyCode == "EZPSR"
    }

    fun isEzeeLink(): Boolean {
        return companyCode == "EZLINK"
    }

    /**
     * Returns the first point whose isEzeePoint is set and skips null entries. It returns null
     * when the list is absent or no entry matches.
     */
    fun getEzeePoint(): Point? {
        if (points == null) {
            return null
        } else {
            for (point in points) {
                if (point != null && point.isEzeePoint) {
                    return point
                }
            }

            return null
        }
    }

    // A missing sex counts as male.
    val isMale: Boolean
        get() = MALE_CODE.equals(sex ?: MALE_CODE, ignoreCase = true)


    /**
     * Maps the stored code to a display label, ignoring case, so "m" gives "Laki-laki" and "f"
     * gives "Perempuan". A null sex shows "-", and any other code is returned unchanged.
     */
    val sexLabel: String?
        get() = when {
            sex == null -> "-"
            sex!!.equals(MALE_CODE, ignoreCase = true) -> "Laki-laki"
            sex!!.equals(FEMALE_CODE, ignoreCase = true) -> "Perempuan"
            else -> sex
        }

    /** All three verification steps done: mobile number, email and profile data (the verification dialog's steps). */
    fun isVerified(): Boolean = mobileVerified && emailVerified && profileComplete

    // Each verification step raises the completion only once the previous one is done.
    var completionPercent: Int = 0
        get() {
            // The backing field is overwritten on every read, so the value follows the current
            // flags. Mobile and email verified with the profile incomplete gives 50, while email
            // and profile verified without mobile gives 0.
            if (mobileVerified) {
                field = 25
                if (emailVerified) {
                    field = 50
                    if (profileComplete) {
                        field = 100
                    }
                }
            } else {
                field = 0
            }

            return field
        }
        private set

    /**
     * Shared sex codes and request builders; none of them reads or changes a profile's state.
     */
    companion object {
        val MALE_CODE = "M"
        val FEMALE_CODE = "F"

        /**
         * Gson stores a null argument in the JsonObject as a JSON null entry under the key rather
         * than skipping the call.
         */
        fun createChangePasswordBody(oldPassword: String?, newPassword: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("muser_old_password", oldPassword)
            json.addProperty("muser_new_password", newPassword)
            return json
        }

        fun createChangePinBody(oldPin: String?, newPin: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("oldPin", oldPin)
            json.addProperty("newPin", newPin)
            return json
        }

        fun createFirebaseTokenBody(firebaseToken: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("muserfirebase_token", firebaseToken)
            return json
        }

        fun createOtpBody(otpCode: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("otp_code", otpCode)
            return json
        }

        fun createMobileNumberBody(mobileNumber: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("mobile_number", mobileNumber)
            return json
        }

        /**
         * The body streams the file at the URI's path when the request is written, and the part's
         * file name is that file's own name. If no MIME type is found, the body carries no media
         * type.
         */
        fun createImagePart(name: String, imageUri: Uri): MultipartBody.Part {
            val file = File(imageUri.path)

            val fileMimeType = AppUtils.getMimeType(file.path)
            val requestBody =
                RequestBody.create(fileMimeType?.toMediaTypeOrNull(), file)
            return MultipartBody.Part.createFormData(name, file.name, requestBody)
        }

        /** The new profile photo as the upload's "image" part. */
        fun createRequestUploadImageProfile(imageUri: Uri): MultipartBody.Part = createDefaultImagePart(imageUri)

        /**
         * Works like createImagePart but with the fixed form field name "image", and it looks up
         * the MIME type from the URI path instead of the file path.
         */
        fun createDefaultImagePart(uri: Uri?): MultipartBody.Part {
            val file = File(uri?.path)
            val fileMimeType = AppUtils.getMimeType(uri?.path)
            val requestBody =
                RequestBody.create(fileMimeType?.toMediaTypeOrNull(), file)
            return MultipartBody.Part.createFormData("image", file.name, requestBody)
        }

        /**
         * Getters for the same codes that isMale and sexLabel compare against.
         */
        val maleCode: String
            get() = MALE_CODE

        val femaleCode: String
            get() = FEMALE_CODE
    }
}
