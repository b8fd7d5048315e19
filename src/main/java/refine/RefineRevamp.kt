/*
 * Drives the refine screen: the view model loads facet groups into state off the main thread,
 * folds each clicked group back into its map, and turns filter clicks and ticks that need
 * verification into one-off events.
 */
package refine

import androidx.lifecycle.ViewModel
import com.zalvara.kmm.core.helpers.view.v2.FlowViewModel
import com.zalvara.kmm.engagement.refine.data.repository.RefineRepository
import com.zalvara.kmm.engagement.refine.data.repository.model.Facet
import com.zalvara.kmm.members.data.member.model.BlueTickVerificationDetails
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*

sealed interface RefineRevampAction {
    class FacetClicked(val facets: Pair<String, List<Facet>>) : RefineRevampAction
    class FacetClickedWithDetails(val facets: Pair<String, List<Facet>>, val details: BlueTickVerificationDetails) :
        RefineRevampAction
    class FilterButtonClicked(val profileType: String) : RefineRevampAction
}

sealed interface RefineRevampState {
    object Loading : RefineRevampState
    class Loaded(val facets: Map<String, List<Facet>>, val showListSwitcher: Boolean) : RefineRevampState
    object Error : RefineRevampState
    class FacetsUpdated(val facets: Map<String, List<Facet>>, val showListSwitcher: Boolean) : RefineRevampState {
        /**
         * Keeps, for each group, the ids of its selected facets and drops groups with none:
         * religion=[hindu selected, jain], diet=[veg unselected] gives {religion=[hindu]}.
         */
        val payload = facets.mapValues { (_, group) -> group.filter { it.selected }.map { it.id } }.filterValues { it.isNotEmpty() }
    }
}

sealed interface RefineRevampEvent {
    class NavigateToDetail(val data: Pair<String, List<Facet>>) : RefineRevampEvent
    class NavigateToSection(val data: Pair<String, List<Facet>>) : RefineRevampEvent
    class ApplyClicked(val profileType: String) : RefineRevampEvent
    object BackClicked : RefineRevampEvent
    object OpenBlueTickVerification : RefineRevampEvent
}

class RefineRevampViewModel(repository: RefineRepository, private val showListSwitcher: Boolean) :
    ViewModel(), FlowViewModel<RefineRevampState, RefineRevampEvent> {

    override val state = MutableStateFlow<RefineRevampState>(RefineRevampState.Loading)
    /**
     * There is no replay, so events emitted while nothing collects are lost; tryEmit returns false
     * once 16 are buffered for a slow collector.
     */
    override val events = MutableSharedFlow<RefineRevampEvent>(extraBufferCapacity = 16)
    /**
     * Holds the latest known groups and stays empty if loading fails.
     */
    private var facets = emptyMap<String, List<Facet>>()

    init {
        MainScope().launch {
            // Any Exception from reading or decoding yields Error and leaves facets empty.
            state.value = try {
                facets = withContext(Dispatchers.IO) { repository.getFacets() }
                RefineRevampState.Loaded(facets, showListSwitcher)
            } catch (e: Exception) {
                RefineRevampState.Error
            }
        }
    }

    fun onAction(action: RefineRevampAction) {
        when (action) {
            is RefineRevampAction.FacetClicked -> updateFacets(action.facets)
            is RefineRevampAction.FacetClickedWithDetails ->
                if (action.details == BlueTickVerificationDetails.NotVerified) {
                    // An unverified user gets the verification flow instead and the facets stay
                    // unchanged; Verified or Hidden goes on to the update.
                    events.tryEmit(RefineRevampEvent.OpenBlueTickVerification)
                } else {
                    updateFacets(action.facets)
                }
            is RefineRevampAction.FilterButtonClicked -> events.tryEmit(RefineRevampEvent.ApplyClicked(action.profileType))
        }
    }

    private fun updateFacets(group: Pair<String, List<Facet>>) {
        // Replaces the list under an existing key in place, or appends a new key; FacetsUpdated is
        // not a data class, so each new instance is emitted even when its content is equal.
        facets = facets + group
        state.value = RefineRevampState.FacetsUpdated(facets, showListSwitcher)
    }
}
