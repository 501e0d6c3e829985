/*
 * Selection is pushed to the view as two argument-free calls rather than as a flag.
 */
package com.evlatro.common.view.tab

/**
 * A tab view that shows itself as selected or not.
 */
interface TabViewAction {

    fun selected()

    fun unselected()
}
