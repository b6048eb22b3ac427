/*
 * Tests which options a stored message gets and in what order, using messages saved as the feed
 * saves them. Most tests ignore TRANSLATE and REPORT, or look at REPORT alongside one option, so
 * each rule can be seen alone. The options network allows translation and the plain one does not.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.AppTest
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.MessageOptionModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.OptionType.NOTIFICATION_OFF
import com.vallelix.module.data.model.domain.OptionType.NOTIFICATION_ON
import com.vallelix.module.data.model.domain.OptionType.PIN
import com.vallelix.module.data.model.domain.OptionType.REINSTATE_EVENT
import com.vallelix.module.data.model.domain.OptionType.REMOVE_TRANSLATION
import com.vallelix.module.data.model.domain.OptionType.REPORT
import com.vallelix.module.data.model.domain.OptionType.TRANSLATE
import com.vallelix.module.data.model.domain.OptionType.UNLOCK
import com.vallelix.module.data.model.domain.OptionType.UNPIN
import com.vallelix.module.data.model.domain.OptionType.UNVOTE
import com.vallelix.module.data.model.domain.TranslationModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Date

class GetMessageOptionsUseCaseTest : AppTest() {

    @Before
    fun signInToNetworks() {
        // Signing in to options saves that network with translation on.
        signIn("options")
        // A second network with translation turned off, used by the translate test.
        app.getNetworkUseCase.saveNetwork(NetworkResponse("plain", isTranslationEnabled = false))
    }

    /** Saves message as the feed does, then lists its options. */
    private fun options(message: MessageResponse, ignoring: Set<OptionType> = emptySet(), network: String = "options"): List<MessageOptionModel> {
        app.messageRepository.save(network, message)
        // A null result becomes an empty list.
        return app.getMessageOptionsUseCase.execute(message.eid, network, ignoring).blockingGet().orEmpty()
    }

    private fun allowed(message: MessageResponse, ignoring: Set<OptionType> = emptySet(), network: String = "options") =
        options(message, ignoring, network).map { it.option }

    @Test
    fun storedMessageGetsItsAllowedOptionsInOrder() {
        val news = MessageResponse(
            "news1", "news", permissions = listOf("PIN", "LOCK"), recipients = listOf(UserResponse("options", type = "network")),
            isLocked = true, isSubscribed = false
        )

        val options = options(news)

        // The order is fixed: translate first, and report before notifications. The message is
        // unpinned, locked with LOCK permission, and not subscribed.
        assertEquals(listOf(TRANSLATE, PIN, UNLOCK, REPORT, NOTIFICATION_ON), options.map { it.option })
        assertEquals(MessageOptionModel("news1", TRANSLATE, MessageModel.Type.NEWS), options.first())
        // A network that was never saved gives no options at all.
        assertEquals(emptyList<OptionType>(), allowed(news, network = "unknown"))
    }

    @Test
    fun translateUntilTranslatedThenRemoveTranslation() {
        val update = MessageResponse("update1", "update")
        assertEquals(listOf(TRANSLATE, REPORT), allowed(update))
        // Where translation is off, TRANSLATE is not offered.
        assertEquals(listOf(REPORT), allowed(update, network = "plain"))

        app.messageTranslationRepository.save(TranslationModel("update1", "Hallo"))
        // Once a translation is stored, REMOVE_TRANSLATION takes TRANSLATE's place.
        assertEquals(listOf(REMOVE_TRANSLATION, REPORT), allowed(update))
        // Ignoring REMOVE_TRANSLATION brings TRANSLATE back even with a translation stored.
        assertEquals(listOf(TRANSLATE, REPORT), allowed(update, ignoring = setOf(REMOVE_TRANSLATION)))
        // A deleted message cannot be translated.
        assertEquals(listOf(REPORT), allowed(update.copy(isDeleted = true)))
    }

    @Test
    fun pinNeedsThePermissionAndANetworkOrGroupAndUnpinAPinnedMessage() {
        val toGroup = MessageResponse("update2", "update", permissions = listOf("PIN"), recipients = listOf(UserResponse("g1", type = "group")))
        val only = setOf(TRANSLATE, REPORT)
        // A group recipient plus PIN permission gives PIN.
        assertEquals(listOf(PIN), allowed(toGroup, only))

        val pinnedUntil = Date(1_800_000_000_000)
        // A pinned message gets UNPIN, and the option carries its pinnedUntil.
        assertEquals(listOf(MessageOptionModel("update2", UNPIN, MessageModel.Type.UPDATE, pinnedUntil)), options(toGroup.copy(pinnedUntil = pinnedUntil), only))
        assertEquals(emptyList<OptionType>(), allowed(toGroup.copy(permissions = null), only))
        // A message to a single user cannot be pinned.
        assertEquals(emptyList<OptionType>(), allowed(toGroup.copy(recipients = listOf(UserResponse("bob", type = "user"))), only))
    }

    @Test
    fun unlockNeedsTheLockPermissionOnALockedMessage() {
        val poll = MessageResponse("poll1", "poll", permissions = listOf("LOCK"), isLocked = true)
        assertEquals(listOf(UNLOCK, REPORT), allowed(poll))
        // Both the lock and the permission are needed.
        assertEquals(listOf(REPORT), allowed(poll.copy(isLocked = false)))
        assertEquals(listOf(REPORT), allowed(poll.copy(permissions = null)))
    }

    @Test
    fun unvoteOnAnOpenUnlockedPollTheUserVotedIn() {
        val poll = MessageResponse("poll2", "poll", hasUserVoted = true)
        assertEquals(listOf(UNVOTE, REPORT), allowed(poll))
        // An ended or locked poll cannot be unvoted.
        assertEquals(listOf(REPORT), allowed(poll.copy(isEnded = true)))
        assertEquals(listOf(REPORT), allowed(poll.copy(isLocked = true)))
    }

    @Test
    fun reinstateNeedsThePermissionOnACancelledEvent() {
        // A cancelled event with the reinstate permission gives REINSTATE_EVENT.
        val event = MessageResponse("event1", "event", permissions = listOf("REINSATE_EVENT"), isCancelled = true)
        assertEquals(listOf(REINSTATE_EVENT, REPORT), allowed(event))
        assertEquals(listOf(REPORT), allowed(event.copy(isCancelled = false)))
        assertEquals(listOf(REPORT), allowed(event.copy(permissions = null)))
    }

    @Test
    fun notificationsOnUntilSubscribedThenOff() {
        val news = MessageResponse("news2", "news")
        val only = setOf(TRANSLATE, REPORT)
        assertEquals(listOf(NOTIFICATION_ON), allowed(news.copy(isSubscribed = false), only))
        assertEquals(listOf(NOTIFICATION_OFF), allowed(news.copy(isSubscribed = true), only))
        // With isSubscribed unset, neither notification option is offered.
        assertEquals(emptyList<OptionType>(), allowed(news, only))
    }

    @Test
    fun commentsOnSyncedTasksGetNoTranslationAndTasksNoOptions() {
        val taskEid = seedTask("options", "Fix the door", "ann")
        // Syncing stores the task, making it a known parent for comments.
        app.fetchAndStoreTaskUseCase.execute("options", taskEid).blockingAwait()

        // A comment on a stored task loses TRANSLATE; one whose parent is not a stored task keeps
        // it.
        assertEquals(listOf(REPORT), allowed(MessageResponse("comment1", "comment", parentEid = taskEid)))
        assertEquals(listOf(TRANSLATE, REPORT), allowed(MessageResponse("comment2", "comment", parentEid = "")))
        // A task itself gets no options.
        assertEquals(emptyList<OptionType>(), allowed(app.dbHandler.getTask("options", taskEid)!!))
    }
}
