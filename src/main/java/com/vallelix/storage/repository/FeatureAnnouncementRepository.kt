/*
 * In-memory store of announcement pages per network, lost when the process ends.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse
import java.util.concurrent.ConcurrentHashMap

/**
 * Each network's feature announcements loaded so far, in page order.
 */
class FeatureAnnouncementRepository {
    private val announcements = ConcurrentHashMap<String, List<FeatureAnnouncementResponse>>()

    fun saveAnnouncements(networkEid: String, list: List<FeatureAnnouncementResponse>) {
        // Replaces any pages stored earlier for the network.
        announcements[networkEid] = list
    }

    fun addAnnouncements(networkEid: String, list: List<FeatureAnnouncementResponse>) {
        // Appends atomically and does not remove duplicates: [a, b] plus [c] gives [a, b, c], and
        // a page added twice appears twice.
        announcements.merge(networkEid, list) { old, new -> old + new }
    }

    /**
     * An unknown network gives an empty list.
     */
    fun getAnnouncements(networkEid: String): List<FeatureAnnouncementResponse> = announcements[networkEid].orEmpty()
}
