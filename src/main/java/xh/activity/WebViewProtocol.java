/*
 * Shows the page at Urls.PROTOCOL in a WebView, with a spinner dialog while each page loads and a
 * back control that closes the screen.
 */
package xh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import xh.util.Urls;
import xh.xinhehuijin.R;

/**
 * 此类为用户协议界面
 * @Purpose:用户查看相关的协议内容
 * 
 */
public class WebViewProtocol extends Activity implements View.OnClickListener {
	private WebView mProtocol;
	private ProgressDialog mDialog;
	private TextView mBack;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.webview);
		mProtocol = (WebView) findViewById(R.id.protocolWebView);
		mBack = (TextView) findViewById(R.id.WebViewBack);
		mBack.setOnClickListener(this);
		// 在加载网页的时候播放相关的动画
		mProtocol.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String imgurl) {
				// Returning false lets the WebView load followed links itself instead of handing
				// them to another app.
				return false;
			}
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A new dialog is created for each page start and kept in mDialog, so
				// onPageFinished dismisses the latest one.
				mDialog = new ProgressDialog(WebViewProtocol.this);
				mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mDialog.setMessage("网页正在加载中");
				mDialog.setIndeterminate(true);
				mDialog.show();
				super.onPageStarted(view, url, favicon);
			}
			public void onPageFinished(WebView view, String url) {
				mDialog.dismiss();
				super.onPageFinished(view, url);
			}
			 public void onReceivedError(WebView view, int errorCode, String
			  description, String failingUrl) {
			  super.onReceivedError(view, errorCode, description, failingUrl); }
		});
		// 将webview对准相关的协议
		mProtocol.loadUrl(Urls.PROTOCOL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.WebViewBack:// 监听返回按钮
			finish();// 结束当前的activity
			break;
		default:
			break;
		}
	}
}
