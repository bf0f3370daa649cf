package fu

/** The parameter sent as the request body (Retrofit's `@Body`). */
typealias a_2 = retrofit2.http.Body
