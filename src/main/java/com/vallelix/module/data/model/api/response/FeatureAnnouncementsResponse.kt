/*
 * Wire shapes for one page of announcements.
 */
package com.vallelix.module.data.model.api.response

/**
 * One page of a network's feature announcements.
 */
data class FeatureAnnouncementsResponse(val embedded: Embedded?) {
    /**
     * Both embedded and this list may be missing from the JSON, which leaves them null.
     */
    data class Embedded(val announcements: List<FeatureAnnouncementResponse>?)
}

data class FeatureAnnouncementResponse(
    val eid: String,
    val title: String,
)
