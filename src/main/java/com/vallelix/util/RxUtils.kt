/*
 * Pairs the latest values of two streams once both have emitted.
 */
package com.vallelix.util

import io.reactivex.rxjava3.core.Observable

fun <A : Any, B : Any> combineLatestWithPair(first: Observable<A>, second: Observable<B>): Observable<Pair<A, B>> =
    Observable.combineLatest(first, second) { a, b -> a to b }
