/*
 * Checks how pages of feature announcements are stored.
 */
package com.vallelix.usecase

import com.vallelix.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GetFeatureAnnouncementsUseCaseTest : AppTest() {

    private fun storedEids() = app.featureAnnouncementRepository.getAnnouncements("news").map { it.eid }

    @Test
    fun firstPageReplacesTheStoredAnnouncementsAndLaterPagesAddToThem() {
        assertTrue(app.getFeatureAnnouncementsUseCase.execute("news").blockingGet()!!)
        // From offset 20, the remaining five of the 25 are added after the first page.
        assertFalse(app.getFeatureAnnouncementsUseCase.execute("news", offset = 20).blockingGet()!!)
        assertEquals((1..25).map { "a$it" }, storedEids())

        // A new first page of 10 replaces all 25 stored.
        assertTrue(app.getFeatureAnnouncementsUseCase.execute("news", count = 10).blockingGet()!!)
        assertEquals((1..10).map { "a$it" }, storedEids())
    }
}
