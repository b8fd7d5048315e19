/*
 * Checks required and defaulted keys when two registration network models are decoded with the
 * default Json instance.
 */
package com.zalvara.kmm.members.registration.data.registration.repository.network.model

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json.Default.decodeFromString
import org.junit.Assert.*
import org.junit.Test

class NetworkModelsTest {
    @Test
    fun decodesMissingDetailsWithBothKeys() {
        decodeFromString<MissingDetailsNetworkModel>("""{"education":{},"profession":{}}""")
        // profession is required, so decoding without it throws.
        assertThrows(SerializationException::class.java) { decodeFromString<MissingDetailsNetworkModel>("""{"education":{}}""") }
    }

    @Test
    fun decodesOriginWithOnlyGrewUpIn() {
        // Only grewup_in is required; the other two fields fall back to empty strings.
        assertEquals(Origin("", listOf("India"), ""), decodeFromString<Origin>("""{"grewup_in":["India"]}"""))
        assertThrows(SerializationException::class.java) { decodeFromString<Origin>("{}") }
    }
}
