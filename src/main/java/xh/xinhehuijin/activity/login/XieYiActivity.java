/*
 * Shows the agreement page from Urls.PAGE_Pro in a WebView under a titled header.
 */
package xh.xinhehuijin.activity.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import xh.xinhehuijin.R;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.Urls;

/**
 * 描述：协议
 */
public class XieYiActivity extends MyActivity {

    private WebView webView;

    @Override
    protected int setlayout() {
        return R.layout.activity_xieyi;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "汇金协议");
        webView = $(R.id.web);
    }

    @Override
    protected void initData() {
        webView.loadUrl(Urls.PAGE_Pro);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link in this same view keeps navigation inside
                // the WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
