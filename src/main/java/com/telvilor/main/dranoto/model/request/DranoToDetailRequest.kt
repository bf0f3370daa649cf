package com.telvilor.main.dranoto.model.request

import serialization.JsonField

/**
 * This serializes as a single tevoucher_id field.
 */
data class DranoToDetailRequest(@JsonField("tevoucher_id") private val id: Long)
