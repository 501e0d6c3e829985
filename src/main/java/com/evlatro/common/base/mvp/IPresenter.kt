/*
 * The contract for a presenter's lifecycle: a start hook and a teardown hook.
 */
package com.evlatro.common.base.mvp

interface IPresenter {

    fun onStart()

    fun onDestroy()
}
