/*
 * Change signals passed from database writes to the repositories that re-read the data.
 */
package com.vallelix.storage.repository

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * Task writes fire both indexes, so Messages listeners also hear about task changes.
 */
enum class DBUpdateTriggerIndex { Tasks, Messages }

/**
 * Tells observers of a part of the database that it was written.
 */
class DBUpdateTrigger {
    /**
     * Serialized so that trigger may be called from several threads. A PublishSubject drops
     * signals sent while nobody listens, and the start item in observe covers that gap.
     */
    private val subjects: Map<DBUpdateTriggerIndex, Subject<Unit>> =
        DBUpdateTriggerIndex.values().associateWith { PublishSubject.create<Unit>().toSerialized() }

    /** Emits once on subscription and again after each write to index. */
    fun observe(index: DBUpdateTriggerIndex): Observable<Unit> = subjects.getValue(index).startWithItem(Unit)

    /**
     * getValue cannot fail, because the map has an entry for every index.
     */
    fun trigger(index: DBUpdateTriggerIndex) = subjects.getValue(index).onNext(Unit)
}
