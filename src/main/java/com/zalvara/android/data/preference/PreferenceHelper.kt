/*
 * Reads the blue tick status from shared preferences on every call and maps the stored string to
 * one of three fixed states.
 */
package com.zalvara.android.data.preference

import android.content.SharedPreferences
import com.zalvara.kmm.members.data.member.model.BlueTickVerificationDetails

interface IPreferenceHelper {
    fun getBlueTickVerificationDetails(): BlueTickVerificationDetails
}

class PreferenceHelper(private val preferences: SharedPreferences) : IPreferenceHelper {
    /**
     * A missing key or any other string yields Hidden.
     */
    override fun getBlueTickVerificationDetails() = when (preferences.getString("blue_tick_verification_details", null)) {
        "NotVerified" -> BlueTickVerificationDetails.NotVerified
        "Verified" -> BlueTickVerificationDetails.Verified
        else -> BlueTickVerificationDetails.Hidden
    }
}
