/*
 * In-memory lookup of networks by eid.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.NetworkResponse
import java.util.concurrent.ConcurrentHashMap

/**
 * The networks of the signed-in user, saved by sign-in.
 */
class GetNetworkUseCase {
    private val networks = ConcurrentHashMap<String, NetworkResponse>()

    /**
     * Null for an eid that was never saved.
     */
    fun getNetwork(networkEid: String): NetworkResponse? = networks[networkEid]

    fun saveNetwork(network: NetworkResponse) {
        // Saving the same eid again replaces the earlier entry. The concurrent map allows calls
        // from several threads.
        networks[network.eid] = network
    }
}
