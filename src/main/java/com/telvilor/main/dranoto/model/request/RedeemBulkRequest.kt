package com.telvilor.main.dranoto.model.request

import serialization.JsonField
import java.util.ArrayList

/**
 * Redeems several vouchers in one request, with the store PIN, bill amount, store and location.
 */
data class RedeemBulkRequest(@JsonField("list_dranoto_id") private val dranoToIds : ArrayList<Long>,
                             @JsonField("store_pin") private val pin: String?,
                             @JsonField("bill_amount") private val amount : Long,
                             @JsonField("store_nou") private val storeNou : Long?,
                             @JsonField("gps_location") private val location : String?)
