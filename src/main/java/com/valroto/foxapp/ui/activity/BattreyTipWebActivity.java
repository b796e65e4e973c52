/*
 * Opens a web page in a WebView under the shared top bar, titled with the details string. It loads
 * the URL passed as the "url" extra, or otherwise a help page on the API origin. onCreate must set
 * the layout and bind views before initWebView, which uses the injected mWebView.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.Utils;

public class BattreyTipWebActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;
    private  String url =com.valroto.foxapp.api.ApiManager.getOrigin() + "/help/en/BatteryGeneralInfo.html";
    
    protected void initWebView()
    {
        // Replaced by the "url" extra; without one the default page stays.
        if (getIntent().getStringExtra("url") != null) url=getIntent().getStringExtra("url");
        setTitleText(getString(R.string.prompt_details));
                WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        Utils.getLanguage();
        mWebView.loadUrl(url);
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to an
        // outside browser.
        mWebView.setWebViewClient(new WebViewClient());
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through BaseActivity's override, which adds the layout into root_layout, so
        // ButterKnife then finds webView in the activity's hierarchy.
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        initWebView();
    }
}
