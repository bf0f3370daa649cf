package app.api

import com.google.gson.JsonObject
import kq.e_2
import app.network3.Resource

interface CountService {
    fun loadCount(): e_2<Resource<JsonObject>>
}
