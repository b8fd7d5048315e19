/*
 * Models the three blue tick states as singletons, so plain equality compares them.
 */
package com.zalvara.kmm.members.data.member.model

sealed interface BlueTickVerificationDetails {
    object Hidden : BlueTickVerificationDetails
    object NotVerified : BlueTickVerificationDetails
    object Verified : BlueTickVerificationDetails
}
