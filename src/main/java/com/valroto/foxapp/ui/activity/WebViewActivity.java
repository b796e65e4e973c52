/*
 * Shows the user agreement as an HTML page from the API origin, with JavaScript and zoom enabled.
 * The language folder in the path depends on the package name. One package name always gets zh_CN
 * and another always gets es. Every other package uses the language from Utils.getLanguage.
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

import timber.log.Timber;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;

    protected void loadUserAgreement() {
        setTitleText(getString(R.string.user_agreement_a37));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        String lang = Utils.getLanguage();
        // The first two branches fix the language folder whatever the device language is; only the
        // last branch puts lang into the path.
        if (getPackageName().equals("cn.fox.foxapp")) {
            mWebView.loadUrl(com.valroto.foxapp.api.ApiManager.getOrigin() + "/i18n/zh_CN/UserAgreement.html");
            Timber.e(com.valroto.foxapp.api.ApiManager.getOrigin() + "/i18n/zh_CN/UserAgreement.html");
        } else if (getPackageName().equals("com.valroto.engelsolar")) {
            mWebView.loadUrl(com.valroto.foxapp.api.ApiManager.getOrigin() + "/i18n/es/UserAgreement.html");

        } else {
            mWebView.loadUrl(com.valroto.foxapp.api.ApiManager.getOrigin() + "/i18n/" + lang + "/UserAgreement.html");
            Timber.e(com.valroto.foxapp.api.ApiManager.getOrigin() + "/i18n/" + lang + "/UserAgreement.html");
        }
        // With a WebViewClient set, links followed on the agreement page load inside this WebView
        // instead of leaving the app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        loadUserAgreement();
    }

}
