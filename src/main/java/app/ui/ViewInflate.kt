/*
 * Inflates a layout sized by this parent, leaving it unattached.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutResId: Int): View {
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
