/*
 * Resolves string resource ids to text through the given Context.
 */
package com.vallelix.usecase

import android.content.Context

class StringProvider(private val context: Context) {
    fun getString(id: Int): String = context.getString(id)
}
