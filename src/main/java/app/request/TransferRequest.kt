/*
 * Bundles the PIN, recipient number, amount and message for a transfer. Because the amount is a
 * String, Gson writes it as a quoted JSON string, not a number.
 */
package app.request

import com.google.gson.annotations.SerializedName

class TransferRequest(@SerializedName("pin") private val pin: String, //PIN
                        @SerializedName("mobile_number") private val mobileNumber: String, //Nomor Handphone penerima
                        @SerializedName("amount") private val amount: String, //Jumlah Transfer
                        @SerializedName("trf_message") private val trfMessagetp: String) //Pesan
