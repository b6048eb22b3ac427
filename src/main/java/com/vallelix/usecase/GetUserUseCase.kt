/*
 * Fetches a user through UserService.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.UserService
import com.vallelix.module.data.model.api.response.UserResponse
import io.reactivex.rxjava3.core.Single

class GetUserUseCase(private val userService: UserService) {
    /**
     * No caching: each subscription sends a new request.
     */
    fun observeUser(networkEid: String, userId: String): Single<UserResponse> = userService.getUser(networkEid, userId)
}
