/*
 * Reads the active user once.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.UserRepository
import io.reactivex.rxjava3.core.Single

/**
 * firstOrError takes the current value at once instead of waiting for sign-in, so a call made
 * before sign-in fails rather than waits.
 */
class GetActiveUserUseCaseRx(private val userRepository: UserRepository) {
    /** The signed-in user; an error when nobody is signed in. */
    fun execute(): Single<UserModel> =
        userRepository.observeActiveUser()
            .firstOrError()
            .map { it.toNullable() ?: throw IllegalStateException("No user is signed in") }
}
