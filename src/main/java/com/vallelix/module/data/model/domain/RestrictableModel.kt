/*
 * A model that may be locked; restrictionState is null when no state is set.
 */
package com.vallelix.module.data.model.domain

interface RestrictableModel {
    val restrictionState: RestrictionState?

    data class RestrictionState(val isLocked: Boolean)
}
