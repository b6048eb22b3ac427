/*
 * Retrofit call that fetches one user of a network by eid.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.UserResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface UserService {
    /**
     * Each subscription sends a new request.
     */
    @GET("networks/{networkEid}/users/{userEid}")
    fun getUser(@Path("networkEid") networkEid: String, @Path("userEid") userEid: String): Single<UserResponse>
}
