/*
 * Callback contract that delivers the CacheOption of a tapped row to its handler.
 */
package z3

import a4.CacheOption

/**
 * Row click of the clear-data list.
 */
interface CacheOptionListener {
    fun onItemClick(cacheOption: CacheOption)
}
