package http

/** Retrofit's request body annotation. */
typealias Body = retrofit2.http.Body
