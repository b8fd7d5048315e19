/*
 * Declares an empty abstract Fragment subclass that adds no behaviour of its own.
 */
package com.zalvara.android.feature.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()
