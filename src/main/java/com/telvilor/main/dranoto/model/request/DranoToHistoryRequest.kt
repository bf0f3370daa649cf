package com.telvilor.main.dranoto.model.request

import serialization.JsonField

/**
 * The cart code is sent under the key tevouchercart_id.
 */
data class DranoToHistoryRequest(@JsonField("tevouchercart_id") private val code: String?)
