/*
 * Builds the styled text for an alert about a published scheduled news item. The localized
 * template string goes to SpannableStringFormatter with the message title in bold as its argument.
 */
package com.vallelix.util.alert

import android.content.Context
import android.text.SpannableString

import com.vallelix.extensions.toBold
import com.vallelix.module.data.model.api.response.AlertResponse
import com.vallelix.util.SpannableStringFormatter

import nl.vallelix.korian.R

class ScheduledNewsAlertFormatter(
    private val spannableStringFormatter: SpannableStringFormatter,
    private val context: Context,
) {

    fun getAlertText(alert: AlertResponse): SpannableString =
        spannableStringFormatter.formatSpannableString(
            context.resources.getString(R.string.ALERT_SCHEDULED_NEWS_PUBLISHED),
            (alert.embedded?.message?.title ?: "").toBold(),
        )
}
