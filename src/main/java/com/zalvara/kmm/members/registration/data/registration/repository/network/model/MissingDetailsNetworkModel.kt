/*
 * Pairs an Education and a Profession for kotlinx serialization; neither class declares
 * properties, so each encodes with no fields.
 */
package com.zalvara.kmm.members.registration.data.registration.repository.network.model

@kotlinx.serialization.Serializable
data class MissingDetailsNetworkModel(
    val education: Education,
    val profession: Profession
)

@kotlinx.serialization.Serializable
class Education

@kotlinx.serialization.Serializable
class Profession
