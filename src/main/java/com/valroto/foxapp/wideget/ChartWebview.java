/*
 * Shows a chart by loading a bundled HTML page into this WebView and handing it data through
 * JavaScript. setWebView enables JavaScript, loads the page and installs a client whose
 * page-finished callback calls setData. setData turns the points and series into JSON with Gson
 * and passes them, with the unit, to the page's setData function.
 */
package com.valroto.foxapp.wideget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valroto.foxapp.api.model.Series;

import com.google.gson.Gson;

import java.util.List;

import timber.log.Timber;

public class ChartWebview extends WebView {
    /**
     * Bundled asset page. It must define a global setData function that takes three string
     * arguments.
     */
    private final String URL = "file:///android_asset/chart1.html";


    private void setData(Object[] datas, List<Series> liness,String unit) {
        Gson converter = new Gson();
        String sdatas = converter.toJson(datas);
        String sliness = converter.toJson(liness);

        // Each JSON text and the unit are wrapped in single quotes, so the page receives strings
        // and must parse the JSON itself.
        String javascript = "setData('"+sdatas+"','"+sliness+"','"+unit+"')";

        Timber.e(javascript);
        Timber.e(sdatas);
        // evaluateJavascript exists from API 19, and its result is ignored here. Older versions
        // run the same script through a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript("javascript:" + javascript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            loadUrl("javascript:" + javascript);
        }
    }

    public void setWebView(Object[] datas, List<Series> liness,String unit){
        setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        /**WebView与js交互代码*/
        this.addJavascriptInterface(this, "AndroidWebView");

        loadUrl(URL);

        // Data is sent only after the page finishes loading, when its setData function exists.
        // Each later finished load, such as a reload, sends the same captured data again.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                /**页面加载完成*/
                setData(datas, liness,unit);
            }
        });
    }

    public ChartWebview(Context context) {
        super(context);
    }

    public ChartWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A transparent background lets the layout behind show through. Only this constructor, the
        // one used for XML inflation, sets it.
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    public ChartWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes straight to the WebView constructor with the same signature; marked for API 21 and
     * above.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChartWebview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChartWebview(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }


}
