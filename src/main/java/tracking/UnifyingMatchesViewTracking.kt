/*
 * Logs each view tracking event as its event name and profile type, for example "switch_to_stack
 * matches" under the ViewTracking tag.
 */
package tracking

import android.util.Log
import com.zalvara.android.feature.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.feature.unifying_matches.usecase.view_tracking.Events

/** Stand-in for the analytics backend: logs each event. */
class UnifyingMatchesViewTracking {
    fun track(event: ViewTrackingEvent) {
        Log.i("ViewTracking", "${event.event} ${event.profileType}")
    }
}

class ViewTrackingEvent(val event: Events, val profileType: ProfileTypeConstants)
