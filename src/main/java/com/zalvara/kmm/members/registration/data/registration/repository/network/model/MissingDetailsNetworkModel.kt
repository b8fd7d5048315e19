package com.zalvara.kmm.members.registration.data.registration.repository.network.model

import af1.a_2
import af1.c_2

/**
 * Both fields lack defaults, so decoding fails unless each key is present.
 */
@kotlinx.serialization.Serializable
data class MissingDetailsNetworkModel(
    val education: a_2,
    val profession: c_2
)
