/*
 * In-memory map of translations by message eid, published as a stream.
 */
package com.vallelix.storage.repository.message

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.TranslationModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The translations shown in place of messages' own text, kept while the app runs.
 */
class MessageTranslationRepository {
    /**
     * The default empty map makes value non-null, which save relies on.
     */
    private val translations = BehaviorSubject.createDefault(emptyMap<String, TranslationModel>())

    /**
     * Emits only when this message's translation changes. Saving a translation for another eid
     * republishes the map, but this stream stays silent because its value compares equal.
     */
    fun observeByEid(messageEid: String): Observable<Optional<TranslationModel>> =
        translations.map { it[messageEid].toOptional() }.distinctUntilChanged()

    /**
     * Synchronized so that two saves cannot read the same old map and drop each other's entry. A
     * second save for the same eid replaces the first.
     */
    @Synchronized
    fun save(translation: TranslationModel) = translations.onNext(translations.value!! + (translation.messageEid to translation))
}
