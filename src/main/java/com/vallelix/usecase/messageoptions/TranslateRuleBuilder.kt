/*
 * Configures a Rule with TranslateTypeBuilder by type and a TranslateCondition built from its four
 * constructor values, which are forwarded in the same order.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.ui.fragments.options.message.Rule

internal class TranslateRuleBuilder(
    private val isMessageDeleted: Boolean,
    private val isNetworkFeatureEnabled: Boolean,
    private val translationModel: TranslationModel?,
    private val isRemoveTranslationIgnored: Boolean
) : (Rule) -> Unit {
    override fun invoke(buildRule: Rule) {
        with(buildRule) {
            byType(TranslateTypeBuilder)
            // With translationModel set and isRemoveTranslationIgnored false, the condition is
            // false, and that is the case in which ShowOriginalContentCondition can hold instead.
            custom(
                TranslateCondition(
                    isMessageDeleted,
                    isNetworkFeatureEnabled,
                    translationModel,
                    isRemoveTranslationIgnored
                )
            )
        }
    }
}
