/*
 * Returns true only if the user has voted and nothing is locked or ended; for example, voted but
 * locked gives false.
 */
package com.vallelix.usecase.messageoptions

class UnVoteRuleCustomCondition(
    private val hasUserVoted: Boolean,
    private val isLocked: Boolean,
    private val isEnded: Boolean,
) : () -> Boolean {

    override fun invoke(): Boolean = hasUserVoted && !isLocked && !isEnded
}
