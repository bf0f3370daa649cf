/*
 * Request body for redeeming several DranoTo ids in one call, together with a PIN, bill amount,
 * store number and GPS text. The fields are private, so they are reached only through
 * serialization.
 */
package com.telvilor.main.dranoto.model.request

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class RedeemBulkRequest(@SerializedName("list_dranoto_id") private val dranoToIds : ArrayList<Long>,
                             @SerializedName("store_pin") private val pin: String?,
                             @SerializedName("bill_amount") private val amount : Long,
                             @SerializedName("store_nou") private val storeNou : Long?,
                             @SerializedName("gps_location") private val location : String?)
