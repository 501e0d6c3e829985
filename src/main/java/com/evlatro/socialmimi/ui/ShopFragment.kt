/*
 * Shows a five-column grid of diamond products with the user's coin balance, and starts a purchase
 * when an item is tapped. initView gives the adapter the lazily built product list and then calls
 * loadPriceInfo. That method asks GooglePayManager for details of every product id, patches the
 * matching entries in place, and refreshes each changed row with updatePayload so that only its
 * texts are rebound. buyProduct gets a payment from the account server and hands it to
 * GooglePayManager. The purchasing flag is set there and cleared by the failure path or by
 * PayResultListener, and while it is set onResume does not reload the balance.
 */
package com.evlatro.socialmimi.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.base.IBaseFragment
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.item.SpaceItemRectDecoration
import com.evlatro.common.view.toast.ToastManager
import com.evlatro.socialmimi.R
import com.evlatro.socialmimi.http.AccountServerHelper
import com.evlatro.socialmimi.sdk.pay.GooglePayManager
import app.account.AccountManager
import app.account.UserAccountStore
import app.animation.Animation
import app.pay.bean.ProductDetailBean
import tracking.EventTracker
import databinding.ShopLayBinding
import kotlinx.coroutines.launch
import org.json.JSONObject

class ShopFragment : IBaseFragment<ShopLayBinding, IPresenter>() {

	/**
	 * Set at the start of buyProduct and cleared when payment creation fails or PayResultListener
	 * reports a result; onResume reads it.
	 */
	var purchasing :Boolean=false
	override fun getViewBinding(inflater: LayoutInflater, viewGroup: ViewGroup?, value: Boolean): ShopLayBinding {
		return ShopLayBinding.inflate(inflater,viewGroup,value)
	}



	override fun initView(viewBinding: ShopLayBinding, savedInstanceState: Bundle?) {
		viewBinding.shopBack.setOnClickListener {
			findNavController().navigateUp()
		}
		viewBinding.shopRecycler.run {
			// The adapter holds the same products list that loadPriceInfo mutates, so
			// notifyItemChanged shows the patched names without replacing the data.
			adapter=ProductAdapter(products,object:OnShopItemListener{
				override fun onPayItem(productDetailBean: ProductDetailBean) {
					buyProduct(productDetailBean)
				}

			})
			layoutManager=GridLayoutManager(this@ShopFragment.context,5)
			addItemDecoration(
				SpaceItemRectDecoration(top = ScreenHelper.dp2px(10)))
			setPadding(ScreenHelper.dp2px(50),0,ScreenHelper.dp2px(50),0)
		}
		// Shows the stored balance at once; loadBalance, called from onResume, later replaces it
		// with the refreshed value.
		viewBinding.shopCoinValue.text=UserAccountStore.getInstance().getMiniCoin().toString()
		loadPriceInfo()
	}
	private inner class ProductAdapter(
		data:List<ProductDetailBean>,
		private val payListener:OnShopItemListener
	):Animation(R.layout.shop_item_view,data){

		/**
		 * The base class passes items as Any; the cast holds because the adapter is only ever
		 * given products.
		 */
		override fun convert(helper: BaseViewHolder, item: Any) {
			convert(helper,item as ProductDetailBean)
		}

		override fun convert(helper: BaseViewHolder, item: Any, payloads: List<Any>) {
			convert(helper,item as ProductDetailBean,payloads)
		}

		fun convert(helper: BaseViewHolder, item:ProductDetailBean) {
			bindItemText(helper, item)
			helper.itemView.setOnClickListener {
				payListener.onPayItem(item)
			}
		}
		private fun convert(helper: BaseViewHolder, item:ProductDetailBean, payloads: List<Any>){
			super.convert(helper, item, payloads)
			if (payloads.isNotEmpty()){
				// Only the update payload rebinds the texts; any other payload gets just the
				// superclass handling.
				if (payloads[0] == updatePayload){
					bindItemText(helper, item)
				}
			}
		}
		private fun bindItemText(helper: BaseViewHolder,item: ProductDetailBean){
			// Names from the price query take precedence; otherwise the name is formatted from the
			// amount and the price is a dollar sign plus the float, so 0.99f shows as "$0.99".
			helper.setText(R.id.shop_item_name,item.amountName?:getString(R.string.shop_amount_unit,item.amount))
			helper.setText(R.id.shop_item_price,item.priceName?:("$"+item.price))
		}
	}

	override fun onResume() {
		super.onResume()
		EventTracker.getInstance().trackPageView(10011)
		// While a purchase is in progress the balance is not reloaded here;
		// PayResultListener.onSuccess reloads it once the payment succeeds.
		if (purchasing){

		}else{
			loadBalance()
		}
	}

	override fun createPresenter(): Nothing? {
		return null
	}

	private fun buyProduct(d:ProductDetailBean){
		lifecycleScope.launch {
			purchasing=true
			// The let block closes the dialog and yields the result of createPayment; a non-null
			// payment goes to GooglePayManager, and null clears purchasing and shows the error
			// toast.
			SquareLoadingDialog(requireContext(), true).let { loadingDialog ->
				loadingDialog.show()
				try {
					// Tracking exceptions are caught and ignored so the purchase still goes ahead.
					EventTracker.getInstance().trackEvent(
						10011, "buy", eventValue = "1",
						eventBatch = d.amount.toString(),
						bizParams = JSONObject().put("currency", 2).put("cost_num", d.price)
					)
				}catch (e:Exception){

				}
				AccountServerHelper.createPayment(UserAccountStore.getInstance().getUinString()).also {
					loadingDialog.dismiss()
				}
			}?.also { createPayment ->
				GooglePayManager.instance.toPay(requireActivity(), d.id, createPayment, UserAccountStore.getInstance().getUinString(),
					PayResultListener(this@ShopFragment))
			}?:kotlin.run {
				purchasing=false
				ToastManager.instance.showToast(getString(R.string.code_payment_error))
			}
		}
	}

	/**
	 * Receives the outcome of toPay; both outcomes show a toast and clear purchasing, and success
	 * also reloads the coin balance.
	 */
	class PayResultListener(private val fragment: ShopFragment):GooglePayManager.IPayResultListener{
		override fun onFail(pt: Int, error: String?) {
			ToastManager.instance.showToast(fragment.getString(R.string.code_payment_error))
			fragment.purchasing=false;
		}

		override fun onSuccess(pt: Int, paymentOrderId: String) {
			ToastManager.instance.showToast(fragment.getString(R.string.code_payment_success))
			fragment.loadBalance()
			fragment.purchasing=false;
		}
	}

	private fun loadPriceInfo(){
		lifecycleScope.launch {
			// Queries details for every product id in catalogue order; a null result leaves the
			// default names and prices as they are.
			GooglePayManager.instance.queryProductDetails(ArrayList<String>().also { list->
				products.forEach {
					list.add(it.id)
				}
			})?.forEach {product->
				for (i in products.indices) {
					val item=products[i]
					// Each returned product is matched by id; amountName is always overwritten,
					// even with null, which falls back to the formatted amount, while priceName is
					// copied only when non-null.
					if (item.id == product.id) {
						item.amountName=product.amountName
						product.priceName?.also { item.priceName=it }
						DLog.v("GooglePayManager", "ShopFragment >> query success # $i")
						// binding is nullable, so no row is refreshed when it is null.
						binding?.shopRecycler?.adapter?.notifyItemChanged(i, updatePayload)
						break
					}
				}
			}
		}
	}
	private fun loadBalance(){
		lifecycleScope.launch {
			// A null refresh result leaves the shown balance unchanged.
			AccountManager.getInstance().refreshMiniCoin()?.also { coinValue->
				binding?.shopCoinValue?.text=coinValue.toString()
			}

		}
	}

	interface OnShopItemListener{
		fun onPayItem(productDetailBean:ProductDetailBean)
	}

	// Payload that makes the adapter rebind only the item texts
	private val updatePayload="update_description"
	/**
	 * A fixed catalogue of nine ids with default amounts and prices, created on first use and
	 * shared by the adapter and the price query.
	 */
	private val products by lazy {
		ArrayList<ProductDetailBean>().also { list ->
			list.add(ProductDetailBean("diamond_01", 50, 0.99f))
			list.add(ProductDetailBean("diamond_02", 100, 1.99f))
			list.add(ProductDetailBean("diamond_03", 150, 2.99f))
			list.add(ProductDetailBean("diamond_04", 250, 4.99f))
			list.add(ProductDetailBean("diamond_05", 525, 9.99f))
			list.add(ProductDetailBean("diamond_06", 1100, 19.99f))
			list.add(ProductDetailBean("diamond_07", 1725, 29.99f))
			list.add(ProductDetailBean("diamond_08", 3000, 49.99f))
			list.add(ProductDetailBean("diamond_09", 6500, 99.99f))
		}
	}
}
