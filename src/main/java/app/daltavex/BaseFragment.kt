/*
 * Gives every dashboard tab fragment one shared supertype, built either empty or from a content
 * layout.
 */
package app.daltavex

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Common base of the dashboard's tab fragments (the host keeps the current one as a BaseFragment).
 */
abstract class BaseFragment : Fragment {
    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)
}
