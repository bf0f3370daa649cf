package app.source

import coil.decode.Options as LoadOptions
import coil.fetch.FetchResult as LoadResult
import okhttp3.Headers

/**
 * Contract for fetching data from request headers and Coil decode options, returning Coil's
 * FetchResult.
 */
interface DataLoader {
    interface LoadRequest {
        val headers: Headers

        val options: LoadOptions
    }

    /**
     * A suspend function, so callers must invoke it from a coroutine.
     */
    suspend fun fetch(request: LoadRequest): LoadResult
}
