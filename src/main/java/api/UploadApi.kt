package api

import io.reactivex.Observable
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
        description: RequestBody): Observable<Resource<Any>>
}
