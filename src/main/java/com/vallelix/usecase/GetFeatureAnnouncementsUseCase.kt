/*
 * Loads one page of feature announcements for a network and stores it. The stored list is replaced
 * for the first page and appended to for later pages. The emitted Boolean says whether the page
 * was full: with count 20, 20 items gives true, while 12 items or a missing embedded block gives
 * false.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.AnnouncementsService
import com.vallelix.storage.repository.FeatureAnnouncementRepository
import io.reactivex.rxjava3.core.Maybe

class GetFeatureAnnouncementsUseCase(
    private val announcementRepository: FeatureAnnouncementRepository,
    private val announcementsService: AnnouncementsService
) {
    fun execute(networkEid: String, offset: Int = 0, count: Int = 20): Maybe<Boolean> {
        return announcementsService.getAnnouncements(
            networkEid = networkEid,
            limit = count,
            offset = offset,
            embed = "announcements"
        ).doOnSuccess { result ->
            if (offset == 0) {
                // Offset zero marks a fresh load, so earlier stored announcements are replaced
                // rather than extended.
                announcementRepository.saveAnnouncements(
                    networkEid,
                    result.embedded?.announcements.orEmpty()
                )
            } else {
                announcementRepository.addAnnouncements(
                    networkEid,
                    result.embedded?.announcements.orEmpty()
                )
            }
        }.map { count == it.embedded?.announcements?.size }
    }
}
