/*
 * Serializable origin record; decoding needs grewup_in, but ethnicity and native_place take their
 * defaults when absent.
 */
package com.zalvara.kmm.members.registration.data.registration.repository.network.model

import kotlinx.serialization.Serializable

@Serializable
data class Origin(
    val ethnicity:String="",
    val grewup_in:List<String>,
    val native_place:String=""
)
