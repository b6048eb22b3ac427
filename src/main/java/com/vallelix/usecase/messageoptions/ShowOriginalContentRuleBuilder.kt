/*
 * Configures a Rule with ShowOriginalContentTypeBuilder by type and a ShowOriginalContentCondition
 * over the translation and the deleted flag, so the option depends on an existing translation.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.ui.fragments.options.message.Rule

internal class ShowOriginalContentRuleBuilder(
    private val translationModel: TranslationModel?,
    private val isMessageDeleted: Boolean
) : (Rule) -> Unit {
    override fun invoke(buildRule: Rule) {
        with(buildRule) {
            byType(ShowOriginalContentTypeBuilder)
            custom(ShowOriginalContentCondition(translationModel, isMessageDeleted))
        }
    }
}
