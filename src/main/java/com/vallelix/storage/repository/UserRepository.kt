/*
 * Holds the active user as a stream.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.UserModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The signed-in user, saved by sign-in; empty until then.
 */
class UserRepository {
    /**
     * Starts with None. As a BehaviorSubject, it hands each new subscriber the latest value at
     * once.
     */
    private val activeUser = BehaviorSubject.createDefault<Optional<UserModel>>(None)

    /**
     * hide() keeps callers from pushing values into the subject.
     */
    fun observeActiveUser(): Observable<Optional<UserModel>> = activeUser.hide()

    /**
     * Each save replaces the user for current and later subscribers.
     */
    fun saveActiveUser(user: UserModel) = activeUser.onNext(user.toOptional())
}
