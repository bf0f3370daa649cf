package app.source

import v5.LoadOptions
import v5.LoadResult
import w5.Headers

interface DataLoader {
    interface LoadRequest {
        val headers: Headers

        val options: LoadOptions
    }

    /**
     * Suspends, so callers must run it inside a coroutine.
     */
    suspend fun fetch(request: LoadRequest): LoadResult
}
