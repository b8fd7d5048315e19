/*
 * Wires the refine screen fragment by assigning its dependencies, all built from the private
 * settings preferences; experiment buckets are read there from string keys and default to A.
 */
package di

import com.kannadashaadi.android.R
import com.zalvara.android.data.preference.PreferenceHelper
import com.zalvara.android.feature.search.refine_revamp.RefineRevampScreenFragment
import com.zalvara.kmm.core.experiments.data.repository.model.ExperimentBucket
import com.zalvara.kmm.engagement.refine.data.repository.RefineRepository
import javax.inject.Provider
import navigation.RefineNavigationViewModel
import refine.RefineRevampViewModel
import swipe.UnifyingMatchesSwipeParadigmUseCase
import tracking.UnifyingMatchesViewTracking

object AppInjector {
    fun getComponent() = this

    fun inject(fragment: RefineRevampScreenFragment) = with(fragment) {
        val preferences = requireContext().applicationContext.getSharedPreferences("settings", 0)
        // A missing key gives A, while a stored string that names no bucket makes valueOf throw.
        fun bucket(key: String) = ExperimentBucket.valueOf(preferences.getString(key, null) ?: "A")
        // The facets JSON is read from the raw resource each time the provider is invoked, not at
        // injection.
        viewModelProvider = Provider {
            val repository = RefineRepository(resources.openRawResource(R.raw.refine_facets).reader().use { it.readText() })
            RefineRevampViewModel(repository, bucket("unifying_swipe_list") == ExperimentBucket.B)
        }
        refineNavigationViewModelProvider = Provider { RefineNavigationViewModel() }
        // Read once at injection, whereas unifyingSwipeListState rereads the preference on each
        // get.
        blueTickExperiment = bucket("blue_tick_experiment")
        preferenceHelper = PreferenceHelper(preferences)
        unifyingMatchesViewTracking = UnifyingMatchesViewTracking()
        unifyingMatchesSwipeParadigmUseCase = UnifyingMatchesSwipeParadigmUseCase(preferences)
        unifyingSwipeListState = Provider { bucket("unifying_swipe_list") }
    }
}
