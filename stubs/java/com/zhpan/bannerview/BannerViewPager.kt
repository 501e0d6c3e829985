// Stand-in for zhpan's BannerViewPager (not served): a ViewPager2 of pages bound by a
// BaseBannerAdapter, with an optional page indicator.
package com.zhpan.bannerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zhpan.indicator.IIndicator

open class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun <V : View> findViewById(id: Int): V = itemView.findViewById(id)
}

abstract class BaseBannerAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>() {

    internal var data: List<T> = emptyList()

    abstract fun getLayoutId(viewType: Int): Int

    protected abstract fun bindData(holder: BaseViewHolder<T>, data: T, position: Int, pageSize: Int)

    /**
     * This is only the list size; the library's adapter, when looping, reports far more items so
     * the pages wrap round.
     */
    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) = bindData(holder, data[position], position, data.size)
}

class BannerViewPager<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val pager = ViewPager2(context)
    private var adapter: BaseBannerAdapter<T>? = null
    private var indicator: IIndicator? = null
    private var normalColor = 0
    private var checkedColor = 0

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(position)
            }
        })
    }

    val currentItem: Int get() = pager.currentItem

    fun setIndicatorView(indicator: IIndicator): BannerViewPager<T> {
        this.indicator = indicator
        return this
    }

    fun setIndicatorSliderColor(normalColor: Int, checkedColor: Int): BannerViewPager<T> {
        this.normalColor = normalColor
        this.checkedColor = checkedColor
        return this
    }

    fun setAdapter(adapter: BaseBannerAdapter<T>): BannerViewPager<T> {
        this.adapter = adapter
        return this
    }

    /**
     * The lifecycle is ignored here, while the library observes it to pause and resume auto-play;
     * this stub has no auto-play, so pages never turn by themselves.
     */
    fun setLifecycleRegistry(lifecycle: Lifecycle): BannerViewPager<T> = this

    fun setOffScreenPageLimit(limit: Int): BannerViewPager<T> {
        pager.offscreenPageLimit = limit
        return this
    }

    /** Shows the pages of the list. */
    fun create(data: List<T>) {
        val adapter = this.adapter ?: return
        adapter.data = data
        pager.adapter = adapter
        indicator?.setSliderColor(normalColor, checkedColor)
        indicator?.setPageSize(data.size)
        indicator?.onPageSelected(pager.currentItem)
    }
}
