/*
 * Turns a profile type into its enum name; for example, matches gives "matches".
 */
package mapper

import com.zalvara.android.feature.profile.detail.data.ProfileTypeConstants

object ProfileTypeMapper {
    fun map(profileType: ProfileTypeConstants) = profileType.name
}
