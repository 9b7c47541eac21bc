/*
 * Shows the brand introduction page from Urls.PAGE_INTRO inside an in-app WebView with JavaScript
 * enabled.
 */
package xh.xinhehuijin.activity.more;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import xh.xinhehuijin.R;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.Urls;

/**
 * Description: 品牌介绍
 */
public class IntroducteActivity extends MyActivity {

    private WebView webView;

    @Override
    protected int setlayout() {
        return R.layout.activity_introducte;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "品牌介绍");
        webView = $(R.id.web);
    }

    @Override
    protected void initData() {
        webView.loadUrl(Urls.PAGE_INTRO);
        webView.getSettings().setJavaScriptEnabled(true); //设置使用够执行JS脚本
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//设置滚动条的样式
        // A plain WebChromeClient lets the page use browser UI hooks such as JavaScript alerts,
        // which a WebView without one ignores.
        webView.setWebChromeClient(new WebChromeClient());//WebView使用WebChromeClient
        // Each link the page follows is loaded into this same view and reported as handled by
        // returning true, so navigation does not leave the screen for an external browser.
        webView.setWebViewClient(new WebViewClient() {//点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
