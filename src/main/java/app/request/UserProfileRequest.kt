/*
 * Gathers a user's profile into one body for Gson, made of plain strings, an Int identity type and
 * nested City and Village objects.
 */
package app.request

import com.google.gson.annotations.SerializedName
import region.City
import region.Village

/**
 * Gson writes City and Village as nested JSON objects built from their own fields. Only city,
 * village and zipCode accept null, so every other argument must be supplied.
 */
class UserProfileRequest(@SerializedName("user_no_id") private var userId: String, // User #
                            @SerializedName("user_full_name") private val fullName: String, // Nama Lengkap
                            @SerializedName("birth_place") private var birthPlace: String, // Tempat Lahir
                            @SerializedName("user_bod") private val dob: String, // Tanggal Lahir
                            @SerializedName("user_sex") private val sex: String, // Jenis Kelamin
                            @SerializedName("mcustomer_job") private var job: String, // Pekerjaan
                            @SerializedName("nationality") private var nationality: String, // Negara/Kewarganegaraan
                            @SerializedName("user_city") private var city: City?, // Input kota
                            @SerializedName("user_village") private var village: Village?, // Input desa
                            @SerializedName("user_zip_code") private var zipCode: String?, // Zip code
                            @SerializedName("user_full_address") private var fullAddress: String, //Alamat lengkap
                            @SerializedName("ibu_kandung") private var motherName: String, //Nama Ibu Kandung
                            @SerializedName("mcustomer_identity_type_id") private var identityTypeId: Int) //Identitas
