package app.request

import json.JsonField

/**
 * amount is a String, so its number formatting is left to the caller.
 */
class TransferRequest(@JsonField("pin") private val pin: String, //PIN
                        @JsonField("mobile_number") private val mobileNumber: String, //Nomor Handphone penerima
                        @JsonField("amount") private val amount: String, //Jumlah Transfer
                        @JsonField("trf_message") private val trfMessagetp: String) //Pesan
