/*
 * A translated text, keyed by the eid of the message it replaces.
 */
package com.vallelix.module.data.model.domain

data class TranslationModel(
    val messageEid: String,
    val text: String,
)
