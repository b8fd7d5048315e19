/*
 * Lists the profile types; matches is the only constant.
 */
package com.zalvara.android.feature.profile.detail.data

enum class ProfileTypeConstants { matches }
