/*
 * Shows refine facet groups in a RecyclerView, sends user actions to RefineRevampViewModel, draws
 * each state it emits, and turns its one-shot events into actions on RefineNavigationViewModel.
 * Both view models are taken from the host activity's ViewModelStore, so every fragment in that
 * activity that asks for the same class gets the same instance. onCreateView starts performance
 * tracking and inflates the binding. onViewCreated then injects dependencies, connects the view
 * model, attaches the adapter and restores the list toggle, in that order. The lazy members read
 * injected fields, so none of them may be touched before injection.
 */
package com.zalvara.android.feature.search.refine_revamp

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil

import adapter.DelegatingListAdapter

import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.feature.base.BaseFragment
import com.zalvara.android.feature.blue_tick_verification.BlueTickFlowActivity
import com.zalvara.android.feature.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.feature.unifying_matches.usecase.view_tracking.Events
import com.zalvara.kmm.core.experiments.data.repository.model.ExperimentBucket
import com.zalvara.kmm.core.helpers.view.v2.FlowVMConnector2
import com.zalvara.kmm.engagement.refine.data.repository.model.Facet
import com.zalvara.kmm.growth.blue_tick_verification.BlueTickEntryPoint
import com.zalvara.kmm.members.data.member.model.BlueTickVerificationDetails
import com.shaaditech.helpers.performance_tracking.PerformanceTrackable
import com.shaaditech.helpers.performance_tracking.PerformanceTracker

import databinding.FragmentRefineRevampScreenBinding

import delegates.FacetAdapterDelegates

import di.AppInjector

import factory.ViewModelFactory

import flow.FlowView

import mapper.ProfileTypeMapper

import navigation.RefineNavigationAction
import navigation.RefineNavigationViewModel

import refine.RefineRevampAction
import refine.RefineRevampEvent
import refine.RefineRevampState
import refine.RefineRevampViewModel

import swipe.UnifyingMatchesSwipeParadigmUseCase

import threading.BackgroundThreadFactory
import threading.ThreadFactoryConfig

import tracking.UnifyingMatchesViewTracking
import tracking.ViewTrackingEvent

import java.util.concurrent.Executors

import javax.inject.Inject
import javax.inject.Provider

class RefineRevampScreenFragment : BaseFragment(),
    FlowView<RefineRevampState, RefineRevampEvent>,
    PerformanceTrackable {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentRefineRevampScreenBinding

    /**
     * This and the other injected fields are filled only by injectDependencies in onViewCreated,
     * not at construction.
     */
    @Inject
    lateinit var viewModelProvider: Provider<RefineRevampViewModel>

    @Inject
    lateinit var refineNavigationViewModelProvider: Provider<RefineNavigationViewModel>

    @Inject
    lateinit var blueTickExperiment: ExperimentBucket

    @Inject
    lateinit var preferenceHelper: IPreferenceHelper

    @Inject
    lateinit var unifyingMatchesViewTracking: UnifyingMatchesViewTracking

    @Inject
    lateinit var unifyingMatchesSwipeParadigmUseCase: UnifyingMatchesSwipeParadigmUseCase

    /**
     * Read through get() on every switch change, rather than captured once at injection.
     */
    @Inject
    lateinit var unifyingSwipeListState: Provider<ExperimentBucket>

    private val performanceTracker = PerformanceTracker("refine")

    /**
     * The factory lambda runs only when the activity's store has no RefineRevampViewModel yet, so
     * a fragment recreated in the same activity gets the existing instance.
     */
    private val viewModel by lazy {
        val viewModelStoreOwner = requireActivity()
        ViewModelProvider(viewModelStoreOwner, ViewModelFactory { viewModelProvider.get() }).get(RefineRevampViewModel::class.java)
    }

    private val navigationViewModel by lazy {
        val viewModelStoreOwner = requireActivity()
        ViewModelProvider(viewModelStoreOwner, ViewModelFactory { refineNavigationViewModelProvider.get() }).get(RefineNavigationViewModel::class.java)
    }

    /**
     * Lazy so that viewModel, and through it the injected provider, is first resolved inside
     * observeState, after injection.
     */
    private val connector by lazy {
        FlowVMConnector2(this, viewModel)
    }

    /**
     * Each call to createDiffer builds a new config, but all of them diff on the same ioExecutor.
     */
    object DiffConfigHolder {
        // One two-thread diffing pool, shared by every fragment instance.
        private val ioExecutor = Executors.newFixedThreadPool(2, BackgroundThreadFactory(ThreadFactoryConfig()))

        fun createDiffer(): AsyncDifferConfig<Pair<String, List<Facet>>> {
            return AsyncDifferConfig.Builder<Pair<String, List<Facet>>>(FacetDiffCallback())
                .setBackgroundThreadExecutor(ioExecutor)
                .build()
        }
    }

    /**
     * Each item is a pair of a facet group key and that group's facets.
     */
    class FacetDiffCallback : DiffUtil.ItemCallback<Pair<String, List<Facet>>>() {

        /**
         * Compares the contentOf of the two facet lists, so a change to any facet in a group
         * rebinds that group's row even though its key is unchanged.
         */
        override fun areContentsTheSame(oldItem: Pair<String, List<Facet>>, newItem: Pair<String, List<Facet>>): Boolean {
            return FacetAdapterDelegates.contentOf(oldItem.second) == FacetAdapterDelegates.contentOf(newItem.second)
        }

        override fun areItemsTheSame(
            oldItem: Pair<String, List<Facet>>,
            newItem: Pair<String, List<Facet>>
        ): Boolean {
            // Groups are the same item when their keys in first match.
            return oldItem.first == newItem.first
        }
    }

    private val profileType by lazy {
        // With no profile_type argument the screen falls back to ProfileTypeConstants.matches.
        arguments?.getString("profile_type")?.let { ProfileTypeConstants.valueOf(it) } ?: ProfileTypeConstants.matches
    }

    /**
     * Lazy because it needs requireContext and blueTickExperiment, which are ready only once the
     * view exists and injection has run; setupViews touches it first.
     */
    val facetsAdapter: DelegatingListAdapter<Pair<String, List<Facet>>> by lazy {
        DelegatingListAdapter(
            DiffConfigHolder.createDiffer(),
            listOf(FacetAdapterDelegates.createFacetDelegate(requireContext(), blueTickExperiment, { facets, sendToMatches ->
                val event = if (sendToMatches) {
                    // Blue tick details are read from preferences at click time, not when the
                    // adapter is built.
                    RefineRevampAction.FacetClickedWithDetails(
                        facets,
                        preferenceHelper.getBlueTickVerificationDetails()
                    )
                } else {
                    RefineRevampAction.FacetClicked(facets)
                }
                viewModel.onAction(event)
            }))
        )
    }

    private fun setupViews() {
        binding.facetsRecyclerView.adapter = facetsAdapter
        binding.filterButton.setOnClickListener(::onFilterButtonClicked)
    }

    private fun onFilterButtonClicked(view: View) {
        // The stored profile type is mapped with ProfileTypeMapper before it goes into the action.
        viewModel.onAction(RefineRevampAction.FilterButtonClicked(ProfileTypeMapper.map(profileType)))
    }

    private fun observeState() {
        connector.connect(lifecycleScope)
    }
    /**
     * Loaded and FacetsUpdated both hide the loader and show the filtered facets. Only Loaded
     * stops the tracking started in onCreateView, and only FacetsUpdated forwards the facets to
     * the navigation view model. Error only hides the loader and keeps whatever items were shown
     * before.
     */
    override fun render(state: RefineRevampState) {
        if (state is RefineRevampState.Loading) {
            showLoader()
        } else if (state is RefineRevampState.Loaded) {
            hideLoader()
            val data = state.facets.toList()

            facetsAdapter.setItems(data.filterOutVerifiedProfiles())
            setSwitcherVisible(state.showListSwitcher)
            stopTracking()
        } else if (state is RefineRevampState.Error) {
            hideLoader()
        } else if (state is RefineRevampState.FacetsUpdated) {
            hideLoader()
            setSwitcherVisible(state.showListSwitcher)
            val data = state.facets.toList()
            facetsAdapter.setItems(data.filterOutVerifiedProfiles())
            // Forwards the unfiltered state.facets, not the filtered list given to the adapter.
            navigationViewModel.onAction(RefineNavigationAction.UpdateFacets(state.facets, state.payload))

        }
    }

    // Drops the "verified_profiles" facet group when the blue tick details are hidden
    private fun List<Pair<String, List<Facet>>>.filterOutVerifiedProfiles(): List<Pair<String, List<Facet>>> {
        // For groups [("age", …), ("verified_profiles", …)] with Hidden details, only the "age"
        // pair is kept; any other details value returns the same list unchanged.
        return if (preferenceHelper.getBlueTickVerificationDetails() is BlueTickVerificationDetails.Hidden) {
            filterNot { facet -> facet.first == "verified_profiles" }
        } else {
            this
        }
    }

    /**
     * The loader and the content layout are always toggled together, so exactly one of them is
     * visible.
     */
    private fun showLoader() {
        binding.loader.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.GONE
    }

    private fun hideLoader() {
        binding.loader.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
    }

    private fun setSwitcherVisible(shouldShowSwitcher: Boolean) {
        if (shouldShowSwitcher)
        {
            binding.switcherLayout.visibility = View.VISIBLE
            // Each call replaces the previous listener, so repeated renders leave a single
            // listener on the switch.
            binding.listViewSwitch.setOnCheckedChangeListener { switcher, isChecked ->
                this.onSwitcherChecked(switcher, isChecked)
            }
        }
        else {
            binding.switcherLayout.visibility = View.GONE
        }
    }

    /**
     * Any toggle ends the screen. In bucket B, swiping is enabled only when the list view is
     * unchecked. Then a switch_to_list or switch_to_stack event is tracked, and the activity's
     * result carries is_list_view_applied before the activity finishes.
     */
    private fun onSwitcherChecked(switcher: CompoundButton?, isChecked: Boolean) {
        if (unifyingSwipeListState.get() == ExperimentBucket.B) {
            unifyingMatchesSwipeParadigmUseCase.setSwipeEnabled(!isChecked)
        }
        val event = ViewTrackingEvent(
            if (isChecked) Events.switch_to_list else Events.switch_to_stack,
            profileType
        )
        unifyingMatchesViewTracking.track(event)
        val activity = activity
        if (activity != null) {
            // Tells the caller which list mode was chosen
            val resultIntent = Intent()
            resultIntent.putExtra("is_list_view_applied", isChecked)
            // The caller receives the chosen mode under the is_list_view_applied extra.
            activity.setResult(233, resultIntent)
        }
        this.activity?.finish()
    }

    /**
     * Delegates to the tracker named "refine".
     */
    override fun addAttributeAndStop(value: String) {
        performanceTracker.addAttributeAndStop(value)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Tracking starts before inflation, so the measured span runs until the first Loaded state
        // is rendered.
        startTracking()
        binding = FragmentRefineRevampScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first: observeState and setupViews read injected providers and fields.
        injectDependencies()
        observeState()
        setupViews()
        applyListToggleFromIntent()
    }

    private fun injectDependencies() {
        AppInjector.getComponent().inject(this)
    }

    override fun startTracking() {
        performanceTracker.startTracking()
    }

    override fun stopTracking() {
        performanceTracker.stopTracking()
    }

    /**
     * Maps view model events to navigation actions; any event type not matched here is ignored.
     */
    override fun onEvent(event: RefineRevampEvent) {
        when (event) {
            is RefineRevampEvent.NavigateToDetail -> navigationViewModel.onAction(RefineNavigationAction.OpenDetail(event.data))
            is RefineRevampEvent.NavigateToSection -> navigationViewModel.onAction(RefineNavigationAction.OpenSection(event.data))
            is RefineRevampEvent.ApplyClicked -> {
                // In bucket B the adapter's current items, already filtered, go along with
                // ApplyFilters; otherwise ApplyFilters is sent with no arguments.
                if (blueTickExperiment == ExperimentBucket.B) {
                    navigationViewModel.onAction(RefineNavigationAction.ApplyFilters(facetsAdapter.items))
                } else {
                    navigationViewModel.onAction(RefineNavigationAction.ApplyFilters())
                }
            }

            RefineRevampEvent.BackClicked -> navigationViewModel.onAction(RefineNavigationAction.NavigateBack)
            RefineRevampEvent.OpenBlueTickVerification -> {
                // Opens the blue tick flow and tags it with the MatchesFilter entry point.
                val intent = Intent(requireActivity(), BlueTickFlowActivity::class.java)
                intent.putExtra("entry_point", BlueTickEntryPoint.MatchesFilter)
                startActivity(intent)
            }
            else -> {}
        }
    }

    private fun applyListToggleFromIntent() {
        // This is null only when the activity, its intent or its extras are missing. If extras
        // exist but lack the key, Bundle.getBoolean returns false and the switch is set to
        // unchecked.
        val isListViewApplied = activity?.intent?.extras?.getBoolean("is_list_view_applied")
        isListViewApplied?.run {
            binding.listViewSwitch.isChecked = this
        }
    }
}
