package fu

/** A POST request to a relative URL (Retrofit's `@POST`). */
typealias o_2 = retrofit2.http.POST
