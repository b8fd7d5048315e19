/*
 * Describes one selectable facet; all three keys are required when it is decoded.
 */
package com.zalvara.kmm.engagement.refine.data.repository.model

import kotlinx.serialization.Serializable

@Serializable
data class Facet(val id: String, val label: String, val selected: Boolean)
