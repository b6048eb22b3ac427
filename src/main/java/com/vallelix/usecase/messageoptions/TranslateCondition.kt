/*
 * Holds only for a non-deleted message with the network feature enabled, and then only if no
 * translation exists or isRemoveTranslationIgnored is true.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.TranslationModel

internal class TranslateCondition(
    private val isMessageDeleted: Boolean,
    private val isNetworkFeatureEnabled: Boolean,
    private val translationModel: TranslationModel?,
    private val isRemoveTranslationIgnored: Boolean
) : () -> Boolean {
    override fun invoke(): Boolean {
        return !isMessageDeleted &&
            isNetworkFeatureEnabled &&
            (translationModel == null || isRemoveTranslationIgnored)
    }
}
