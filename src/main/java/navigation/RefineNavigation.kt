/*
 * Defines the refine navigation actions and a view model that publishes them to any collector.
 */
package navigation

import androidx.lifecycle.ViewModel
import com.zalvara.kmm.engagement.refine.data.repository.model.Facet
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

sealed interface RefineNavigationAction {
    data class UpdateFacets(val facets: Map<String, List<Facet>>, val payload: Map<String, List<String>>) : RefineNavigationAction
    data class OpenDetail(val data: Pair<String, List<Facet>>) : RefineNavigationAction
    data class OpenSection(val data: Pair<String, List<Facet>>) : RefineNavigationAction
    data class ApplyFilters(val facets: List<Pair<String, List<Facet>>>? = null) : RefineNavigationAction
    object NavigateBack : RefineNavigationAction
}

class RefineNavigationViewModel : ViewModel() {
    /**
     * Replays one action and drops the oldest when full, so tryEmit never fails and the replay
     * cache holds only the latest action.
     */
    val actions = MutableSharedFlow<RefineNavigationAction>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun onAction(action: RefineNavigationAction) = actions.tryEmit(action)
}
