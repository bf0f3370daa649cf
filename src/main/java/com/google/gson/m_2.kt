package com.google.gson

/** Any JSON value (Gson's `JsonElement`). */
typealias m_2 = JsonElement
