package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.ui.fragments.options.RuleType

/**
 * Notification-off applies to the same types as notification-on.
 */
internal object NotificationOffTypeBuilder : (RuleType<Type>) -> Unit by NotificationOnTypeBuilder
