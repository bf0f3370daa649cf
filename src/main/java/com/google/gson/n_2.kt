package com.google.gson

/** A JSON object (Gson's `JsonObject`). */
typealias n_2 = JsonObject
