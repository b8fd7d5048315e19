/*
 * Receives rendered state and one-off events from a connected view model.
 */
package flow

interface FlowView<S, E> {
    fun render(state: S)
    fun onEvent(event: E)
}
