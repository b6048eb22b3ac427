/*
 * Helper that styles text for display.
 */
package com.vallelix.extensions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * The bold span covers the whole string. EXCLUSIVE_EXCLUSIVE keeps text inserted at either end
 * unbolded.
 */
fun String.toBold(): SpannableString =
    SpannableString(this).apply { setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
