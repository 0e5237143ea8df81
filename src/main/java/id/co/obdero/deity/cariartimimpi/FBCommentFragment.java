/*
 * Builds a WebView when the view is created and loads into it a small HTML page: the Facebook
 * JavaScript SDK plus a comments box bound to the "url" argument, ten posts at full width. The
 * facebook.com base URL makes that site the page's origin.
 */
package id.co.obdero.deity.cariartimimpi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows the Facebook comments plugin for the "url" argument in a WebView.
 */
public class FBCommentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The url is HTML-escaped so a quote in it cannot end the data-href attribute. The
        // fragment must be given arguments or this line fails.
        String url = TextUtils.htmlEncode(getArguments().getString("url"));
        WebView webView = new WebView(getActivity());
        // The SDK script builds the comments box, so with JavaScript off the page stays empty.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("https://www.facebook.com", "<html><body><div id=\"fb-root\"></div>"
                + "<script async src=\"https://connect.facebook.net/id_ID/sdk.js#xfbml=1&version=v2.8\"></script>"
                + "<div class=\"fb-comments\" data-href=\"" + url + "\" data-width=\"100%\" data-numposts=\"10\"></div>"
                + "</body></html>", "text/html", "UTF-8", null);
        return webView;
    }
}
