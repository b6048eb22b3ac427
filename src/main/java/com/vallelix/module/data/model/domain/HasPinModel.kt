/*
 * A model that can be pinned; pinnedUntil is null when no pin is set.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

interface HasPinModel {
    val pinnedUntil: Date?
}
