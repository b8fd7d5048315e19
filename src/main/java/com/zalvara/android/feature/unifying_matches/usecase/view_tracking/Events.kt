/*
 * Names the view-switch events, and their names appear verbatim in tracking logs.
 */
package com.zalvara.android.feature.unifying_matches.usecase.view_tracking

enum class Events { switch_to_list, switch_to_stack }
