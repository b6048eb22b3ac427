/*
 * Retrofit endpoint for one page of a network's feature announcements.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.FeatureAnnouncementsResponse
import io.reactivex.rxjava3.core.Maybe
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AnnouncementsService {
    /**
     * A Maybe lets the call complete with no value as well as with a page.
     */
    @GET("networks/{networkEid}/announcements")
    fun getAnnouncements(
        @Path("networkEid") networkEid: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("embed") embed: String,
    ): Maybe<FeatureAnnouncementsResponse>
}
