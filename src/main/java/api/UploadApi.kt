package api

import network.ApiCall
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.network3.Resource

interface UploadApi {
    /**
     * Takes the two file parts and the description part; the payload is untyped.
     */
    fun uploadFiles(
        file1: MultipartBody.Part,
        file2: MultipartBody.Part,
        description: RequestBody): ApiCall<Resource<Any>>
}
