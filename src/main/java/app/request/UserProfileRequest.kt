package app.request

import json.JsonField
import region.City
import region.Village

/**
 * Only city, village and zipCode may be null; city and village are sent as objects.
 */
class UserProfileRequest(@JsonField("user_no_id") private var userId: String, // User #
                            @JsonField("user_full_name") private val fullName: String, // Nama Lengkap
                            @JsonField("birth_place") private var birthPlace: String, // Tempat Lahir
                            @JsonField("user_bod") private val dob: String, // Tanggal Lahir
                            @JsonField("user_sex") private val sex: String, // Jenis Kelamin
                            @JsonField("mcustomer_job") private var job: String, // Pekerjaan
                            @JsonField("nationality") private var nationality: String, // Negara/Kewarganegaraan
                            @JsonField("user_city") private var city: City?, // Input kota
                            @JsonField("user_village") private var village: Village?, // Input desa
                            @JsonField("user_zip_code") private var zipCode: String?, // Zip code
                            @JsonField("user_full_address") private var fullAddress: String, //Alamat lengkap
                            @JsonField("ibu_kandung") private var motherName: String, //Nama Ibu Kandung
                            @JsonField("mcustomer_identity_type_id") private var identityTypeId: Int) //Identitas
