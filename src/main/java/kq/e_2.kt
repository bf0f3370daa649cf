package kq

/** A stream of values (RxJava 2's `Observable`). */
typealias e_2<T> = io.reactivex.Observable<T>
