/*
 * Supplies a view's outline as a rectangle covering its full size, with corners rounded by the
 * fixed radius.
 */
package com.evlatro.common.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class ViewOutlineRadiusProvider(val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        outline!!.setRoundRect(0, 0, view!!.width, view.height, radius)
    }
}
