/*
 * Reports whether a message is currently locked.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel

class UnlockCustomCondition(
    private val messageModel: MessageModel,
) : () -> Boolean {

    /**
     * Models that are not RestrictableModel, or that have a null restrictionState, give false
     * rather than throwing.
     */
    override fun invoke(): Boolean = (messageModel as? RestrictableModel)?.restrictionState?.isLocked == true
}
