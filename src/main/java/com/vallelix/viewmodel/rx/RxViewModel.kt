/*
 * Holds screen state as the running reduction of interactor results over a default state.
 */
package com.vallelix.viewmodel.rx

import androidx.lifecycle.ViewModel
import com.vallelix.extensions.logOrReport
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Posted actions go through the interactor; its results are reduced into states on
 * reduceScheduler, and the states reach the screen on uiScheduler.
 */
abstract class RxViewModel<A : Any, R : Any, S : Any>(
    interactor: Interactor<A, R>,
    uiScheduler: Scheduler,
    reduceScheduler: Scheduler,
) : ViewModel() {
    /**
     * Serialized so that postAction may be called from several threads.
     */
    private val actions = PublishSubject.create<A>().toSerialized()
    private val states = BehaviorSubject.create<S>()
    private val disposables = CompositeDisposable()

    /** The current state first, then each new one. */
    val state: Observable<S> = states.hide()

    init {
        // stateReducer and getDefaultState run in this superclass init, before subclass properties
        // are initialized, so they must not read those properties.
        val reducer = stateReducer()
        disposables.add(
            actions.compose(interactor.actionProcessor())
                .observeOn(reduceScheduler)
                .scan(getDefaultState()) { state, result -> reducer(state, result) }
                .observeOn(uiScheduler)
                .subscribe(states::onNext) { it.logOrReport(javaClass.simpleName) }
        )
    }

    abstract fun getDefaultState(): S

    abstract fun stateReducer(): (S, R) -> S

    fun postAction(action: A) = actions.onNext(action)

    override fun onCleared() {
        disposables.clear()
    }
}
