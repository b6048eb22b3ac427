/*
 * Fills string placeholders with CharSequence args without losing their spans.
 */
package com.vallelix.util

import android.text.SpannableString
import android.text.SpannableStringBuilder

class SpannableStringFormatter {
    /**
     * Fills the %s and %1$s placeholders of template with args, keeping the args' spans.
     */
    fun formatSpannableString(template: String, vararg args: CharSequence): SpannableString {
        val result = SpannableStringBuilder()
        var end = 0
        var next = 0
        PLACEHOLDER.findAll(template).forEach { match ->
            result.append(template, end, match.range.first)
            // A numbered placeholder is 1-based; the others take args in order, so "%2$s %s" with
            // a, b gives "b a".
            result.append(args[match.groupValues[1].toIntOrNull()?.minus(1) ?: next++])
            end = match.range.last + 1
        }
        // Copies the text after the last match.
        return SpannableString(result.append(template, end, template.length))
    }

    private companion object {
        val PLACEHOLDER = Regex("%(?:(\\d+)\\$)?s")
    }
}
