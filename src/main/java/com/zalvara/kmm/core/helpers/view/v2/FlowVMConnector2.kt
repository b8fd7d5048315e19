/*
 * Collects a view model's state into render and its events into onEvent, each in its own coroutine
 * of the given scope, so neither stream blocks the other.
 */
package com.zalvara.kmm.core.helpers.view.v2

import flow.FlowView
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.Flow

interface FlowViewModel<S, E> {
    val state: Flow<S>
    val events: Flow<E>
}

class FlowVMConnector2<S, E>(private val view: FlowView<S, E>, private val viewModel: FlowViewModel<S, E>) {
    fun connect(scope: CoroutineScope) {
        scope.launch { viewModel.state.collect { view.render(it) } }
        scope.launch { viewModel.events.collect { view.onEvent(it) } }
    }
}
