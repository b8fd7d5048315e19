/*
 * Decodes a JSON object that maps group names to facet lists on each call; malformed input throws.
 */
package com.zalvara.kmm.engagement.refine.data.repository

import com.zalvara.kmm.engagement.refine.data.repository.model.Facet
import kotlinx.serialization.json.Json

class RefineRepository(private val json: String) {
    fun getFacets() = Json.decodeFromString<Map<String, List<Facet>>>(json)
}
