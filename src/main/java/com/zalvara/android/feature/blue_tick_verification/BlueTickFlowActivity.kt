package com.zalvara.android.feature.blue_tick_verification

import android.app.Activity

/** Stand-in: the blue tick verification flow is not in these files. */
class BlueTickFlowActivity : Activity()
