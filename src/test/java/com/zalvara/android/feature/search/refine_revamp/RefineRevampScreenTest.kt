/*
 * Drives the refine screen under Robolectric: helpers seed the settings preferences, launch the
 * activity and poll the main looper until facet rows appear, and the tests then check rendering,
 * facet ticking, navigation and the list switch.
 */
package com.zalvara.android.feature.search.refine_revamp

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.*
import android.widget.*
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.zalvara.android.feature.blue_tick_verification.BlueTickFlowActivity
import com.zalvara.kmm.engagement.refine.data.repository.RefineRepository
import com.zalvara.kmm.growth.blue_tick_verification.BlueTickEntryPoint.MatchesFilter
import navigation.RefineNavigationAction.*
import navigation.RefineNavigationViewModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import refine.*
import refine.RefineRevampEvent.*

val settings get() = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0)

/**
 * Polls up to 200 times, idling the main looper and sleeping 10 ms whenever not done, which allows
 * about two seconds before the final assertion.
 */
fun waitFor(done: () -> Boolean) {
    repeat(200) { if (!done()) shadowOf(getMainLooper()).idle().also { Thread.sleep(10) } }
    assertTrue(done())
}

val RefineRevampScreenFragment.rows get() = binding.facetsRecyclerView.children.map { it as ViewGroup }.toList()

fun openRefine(vararg values: Pair<String, String>, intent: Intent? = null): RefineRevampScreenFragment {
    // commit writes synchronously before the activity is built, so the injector reads these
    // buckets.
    values.forEach { (key, value) -> settings.edit().putString(key, value).commit() }
    val activity = Robolectric.buildActivity(RefineRevampActivity::class.java, intent).setup().get()
    return (activity.supportFragmentManager.fragments[0] as RefineRevampScreenFragment).also { waitFor { it.rows.any() } }
}

@RunWith(RobolectricTestRunner::class)
class RefineRevampRunner {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Launches with the package's launch intent and prints the visible view tree.
        show(openRefine(intent = app.packageManager.getLaunchIntentForPackage(app.packageName)).requireActivity().window.decorView)
    }

    private fun show(view: View) {
        if (!view.isShown) return
        val checked = if (view is CompoundButton) " checked=${view.isChecked}" else ""
        println(view.javaClass.simpleName + (if (view is TextView) " \"${view.text}\"" else "") + checked)
        if (view is ViewGroup) view.children.forEach(::show)
    }
}

@RunWith(RobolectricTestRunner::class)
class RefineRevampScreenTest {
    /**
     * Child 1 is the row's first checkbox, after the title at child 0.
     */
    private fun RefineRevampScreenFragment.box(row: Int) = rows[row].getChildAt(1) as CheckBox

    private val RefineRevampScreenFragment.navigation
        get() = ViewModelProvider(requireActivity())[RefineNavigationViewModel::class.java].actions.replayCache.lastOrNull()

    @Test
    fun showsFacetGroups() = with(openRefine()) {
        // The default buckets show these two groups in this order and keep the switcher hidden.
        assertEquals(listOf("religion", "mother_tongue"), rows.map { (it.getChildAt(0) as TextView).text })
        assertFalse(binding.switcherLayout.isShown)
        assertEquals(1, ShadowLog.getLogsForTag("PerformanceTracker").size)
        assertFalse(RefineRevampScreenFragment.FacetDiffCallback().areItemsTheSame("a" to listOf(), "b" to listOf()))
        RefineRevampScreenFragment.DiffConfigHolder.run { assertSame(createDiffer().backgroundThreadExecutor, createDiffer().backgroundThreadExecutor) }
    }

    @Test
    fun unreadableFacetsEndInError() {
        // A JSON array is not an object, so decoding throws and the state becomes Error.
        val state = RefineRevampViewModel(RefineRepository("[]"), false).state
        waitFor { state.value == RefineRevampState.Error }
    }

    @Test
    fun tickingFacetsUpdatesOrAsksForVerification() = with(
        openRefine("blue_tick_experiment" to "B", "blue_tick_verification_details" to "Verified")) {
        box(0).performClick()
        box(1).performClick()
        box(2).performClick()
        // The adapter's first facet and its checkbox must both report selected.
        waitFor { facetsAdapter.items[0].second[0].selected && box(0).isChecked }
        // Only groups with a selected facet appear in the payload.
        assertEquals("{religion=[hindu], verified_profiles=[blue_tick]}", (navigation as UpdateFacets).payload.toString())
        // PreferenceHelper rereads the stored status on each call, so the next tick sees
        // NotVerified.
        settings.edit().putString("blue_tick_verification_details", "NotVerified").commit()
        box(2).performClick()
        val started = shadowOf(requireActivity()).nextStartedActivity
        assertEquals(BlueTickFlowActivity::class.java.name, started.component!!.className)
        assertEquals(MatchesFilter, started.getSerializableExtra("entry_point"))
    }

    @Test
    fun screenEventsReachNavigation() {
        // An empty list equals any other empty list, so this group matches the one inside each
        // mapped action.
        val group = "religion" to emptyList<Nothing>()
        for ((bucket, groups) in mapOf("A" to null, "B" to "[religion, mother_tongue]")) with(
            openRefine("blue_tick_experiment" to bucket)) {
            binding.filterButton.performClick()
            // Bucket A sends ApplyFilters without groups, and B sends the group keys in order.
            assertEquals(groups, (navigation as ApplyFilters).facets?.map { it.first }?.toString())
            for ((event, action) in mapOf(NavigateToDetail(group) to OpenDetail(group),
                NavigateToSection(group) to OpenSection(group), BackClicked to NavigateBack)) {
                // Each screen event must map to the matching navigation action.
                onEvent(event)
                assertEquals(action, navigation)
            }
        }
    }

    @Test
    fun switchStoresChosenModeAndFinishes() = with(
        openRefine("unifying_swipe_list" to "B", intent = Intent().putExtra("is_list_view_applied", true))) {
        // Starting with is_list_view_applied true, flipping the switch must store swipe_enabled,
        // log switch_to_stack, return result 233 with the extra set to false and finish.
        binding.listViewSwitch.performClick()
        assertTrue(settings.getBoolean("swipe_enabled", false))
        assertEquals("switch_to_stack matches", ShadowLog.getLogsForTag("ViewTracking").single().msg)
        val result = shadowOf(requireActivity())
        assertTrue(result.resultCode == 233 && !result.resultIntent.getBooleanExtra("is_list_view_applied", true))
        assertTrue(requireActivity().isFinishing)
    }
}
