/*
 * Lists the blue tick entry points, which are passed as the entry_point extra.
 */
package com.zalvara.kmm.growth.blue_tick_verification

enum class BlueTickEntryPoint { MatchesFilter }
