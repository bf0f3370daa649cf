package http

/** Retrofit's POST request annotation. */
typealias POST = retrofit2.http.POST
