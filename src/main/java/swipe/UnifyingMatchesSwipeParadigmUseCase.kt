/*
 * Stores whether swipe mode is enabled; apply updates memory at once and writes to disk later.
 */
package swipe

import android.content.SharedPreferences

class UnifyingMatchesSwipeParadigmUseCase(private val preferences: SharedPreferences) {
    fun setSwipeEnabled(enabled: Boolean) = preferences.edit().putBoolean("swipe_enabled", enabled).apply()
}
