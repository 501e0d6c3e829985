/*
 * Shows a web page in a WebView under a title bar whose back button navigates up. onCreate reads
 * the title and URL from the arguments before initView runs, so initView can set the title, apply
 * the WebView settings and then load the URL.
 */
package com.evlatro.socialmimi.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.navigation.fragment.findNavController
import com.evlatro.common.base.IBaseFragment
import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.view.PageTitleView
import databinding.WebLayBinding

class WebFragment : IBaseFragment<WebLayBinding, IPresenter>() {

	private var title:String=""
	private var url:String=""

	override fun getViewBinding(
		inflater: LayoutInflater,
		viewGroup: ViewGroup?,
		bindValue: Boolean
	): WebLayBinding {
		return WebLayBinding.inflate(inflater,viewGroup,bindValue)
	}

	override fun initView(viewBinding: WebLayBinding, savedInstanceState: Bundle?) {
		viewBinding.titleView.setTitle(title).setOnPageTitleListener(object : PageTitleView.OnPageTitleListener{
			override fun onBackClick() {
				this@WebFragment.findNavController().navigateUp()
			}
		})
		configureWebView(viewBinding.webView)
		viewBinding.webView.loadUrl(url)

	}

	/**
	 * Enables JavaScript, DOM storage and pinch zoom without on-screen controls, blocks file and
	 * content access, and never loads HTTP content into HTTPS pages.
	 */
	private fun configureWebView(webView: WebView){
		webView.settings.apply {
			setBuiltInZoomControls(true)
			setDisplayZoomControls(false)
			domStorageEnabled=true
			setSupportMultipleWindows(true)
			allowFileAccess=false
			allowContentAccess=false
			mediaPlaybackRequiresUserGesture=false
			javaScriptEnabled=true
			javaScriptCanOpenWindowsAutomatically=true
			blockNetworkImage=false
			mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
			textZoom=100
			allowFileAccessFromFileURLs = false
			setAllowUniversalAccessFromFileURLs(false)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The title is read from the "id" key; a missing key or missing arguments leave both
		// fields empty.
		arguments?.also { arg->
			title=arg.getString("id")?:""
			url=arg.getString("url")?:""
		}
	}

	override fun createPresenter(): Nothing? {
		return null
	}

}
