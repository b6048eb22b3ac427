/*
 * Gives UI states an identity of their own.
 */
package com.vallelix.ui.state

import java.util.UUID

/**
 * Tells apart two states that compare equal, so each new state reaches the screen.
 */
interface UiStateWithId {
    val stateId: String
}

class UiStateWithIdDelegate : UiStateWithId {
    /**
     * A new random UUID for each instance, so two states that are otherwise equal still differ.
     */
    override val stateId: String = UUID.randomUUID().toString()
}
