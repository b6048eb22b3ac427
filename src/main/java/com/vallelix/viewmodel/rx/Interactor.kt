/*
 * Turns a stream of actions into a stream of results for RxViewModel.
 */
package com.vallelix.viewmodel.rx

import io.reactivex.rxjava3.core.ObservableTransformer

interface Interactor<A : Any, R : Any> {
    fun actionProcessor(): ObservableTransformer<A, R>
}
