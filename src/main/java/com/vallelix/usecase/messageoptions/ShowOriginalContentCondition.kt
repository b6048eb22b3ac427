/*
 * Holds when a translation model is present and the message is not deleted, so a null translation
 * gives false.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.TranslationModel

internal class ShowOriginalContentCondition(
    private val translationModel: TranslationModel?,
    private val isMessageDeleted: Boolean
) : () -> Boolean {
    override fun invoke(): Boolean {
        return translationModel != null && !isMessageDeleted
    }
}
