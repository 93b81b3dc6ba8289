/*
 * Shows a splash with the cached app name and logo, asks DomainManager for the active domain, and
 * then loads that domain's URL into the WebView, shows a maintenance text, or shows an error text.
 * The WebViewClient and WebChromeClient set up in onCreate drive the loading indicator, the
 * progress bar, the error text and the page's file picker. The static methods all take the
 * activity as their first argument and change only its views and filePathCallback.
 * filePathCallback is the one piece of state shared between the file-picker steps.
 * onShowFileChooser fills it and starts the picker, and handleFileChooserResult answers it and
 * empties it.
 */
package com.win.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.ActivityCallback;
import unnamed.ChooserResult;
import unnamed.DomainConfigResult;
import unnamed.DomainManager;
import unnamed.TransitionManager;

/**
 * The launcher: a splash while the agent's domain is resolved, then its page, or a message.
 */
public class MainActivity extends Activity {
    /**
     * Request code for the picker started in onShowFileChooser; onActivityResult hands results
     * with any other code only to super.
     */
    private static final int FILE_CHOOSER_REQUEST = 1;

    private DomainManager domainManager;
    private FrameLayout root;
    private WebView webView;
    private View splash;
    private ImageView splashLogo;
    private TextView splashName;
    private TextView messageView;
    private ProgressBar progressBar;
    private ProgressBar loadingIndicator;
    /**
     * The page's pending file-input callback; it is non-null only between onShowFileChooser and
     * the matching result, and each callback put here gets exactly one onReceiveValue call.
     */
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        root = findViewById(R.id.root);
        webView = findViewById(R.id.web_view);
        splash = findViewById(R.id.splash);
        splashLogo = findViewById(R.id.splash_logo);
        splashName = findViewById(R.id.splash_name);
        messageView = findViewById(R.id.message);
        progressBar = findViewById(R.id.progress);
        loadingIndicator = findViewById(R.id.loading);

        domainManager = new DomainManager(this);
        // The name and logo saved from an earlier run show on the splash at once; the build's
        // app_name is used when no name was saved.
        String appName = domainManager.getCachedAppName();
        splashName.setText(appName != null ? appName : getString(R.string.app_name));
        splashLogo.setImageBitmap(domainManager.getCachedLogo());

        // The agent page needs JavaScript, so it is enabled before any URL is loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page start hides a message left by an earlier main-frame error and turns on
                // the loading indicator, while the splash stays up; the tests check both effects.
                new ActivityCallback(MainActivity.this, 5).invoke(false, null);
                new ActivityCallback(MainActivity.this, 4).invoke(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // When the page finishes, the loading indicator goes away and the WebView takes
                // the splash's place.
                new ActivityCallback(MainActivity.this, 4).invoke(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the page itself replaces the screen with a message; failed
                // images, scripts and other subresources are ignored.
                if (request.isForMainFrame()) {
                    new ActivityCallback(MainActivity.this, 5).invoke(true, error.getDescription().toString());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                new ActivityCallback(MainActivity.this, 3).invoke(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // The Boolean is unboxed for WebView; true tells it the app will answer the
                // callback later.
                return (Boolean) new ActivityCallback(MainActivity.this, 0).invoke(callback, params);
            }
        });

        // Resolution starts last, so both clients are already set when a result arrives and
        // loadUrl is called.
        domainManager.resolveActiveDomain(new ActivityCallback(this, 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is wrapped with its code and Intent, which may be null on cancel, and handed
        // on to be answered through filePathCallback.
        if (requestCode == FILE_CHOOSER_REQUEST) {
            new ActivityCallback(this, 0).onAction(new ChooserResult(resultCode, data));
        }
    }

    /**
     * The transition is begun on root before the visibility changes so that the change can be
     * animated; the splash is always hidden, and content is either the WebView or the message
     * view.
     */
    private void showContent(View content) {
        TransitionManager.beginTransition(root, null);
        splash.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    private void showMessage(String message) {
        messageView.setText(message);
        showContent(messageView);
    }

    /**
     * The name and logo from the result are applied whatever the outcome. Maintenance wins over
     * success: a result with isSuccess true and isMaintenance true shows the maintenance text and
     * loads no URL. A result that is neither a success nor under maintenance shows its error
     * message.
     */
    public static Object onDomainResolved(MainActivity activity, DomainConfigResult result) {
        if (result.getAppName() != null) {
            activity.splashName.setText(result.getAppName());
        }
        if (result.getLogoUrl() != null) {
            // The download runs separately, and the splash keeps the cached logo until it
            // finishes; in the test the logo is 96 pixels wide at first and 48 pixels wide later.
            activity.domainManager.downloadAndCacheLogo(result.getLogoUrl(), new ActivityCallback(activity, 2));
        }
        if (result.isSuccess() && !result.isMaintenance()) {
            activity.webView.loadUrl(result.getUrl());
        } else if (result.isMaintenance()) {
            String message = result.getMaintenanceMessage();
            // A maintenance result without its own message falls back to the string resource.
            activity.showMessage(message != null ? message : activity.getString(R.string.maintenance_message));
        } else {
            updateErrorState(activity, true, result.getErrorMessage());
        }
        return null;
    }

    public static Object setSplashLogo(MainActivity activity, Bitmap bitmap) {
        activity.splashLogo.setImageBitmap(bitmap);
        return null;
    }

    /**
     * true only shows the indicator and leaves the splash in place; false also swaps the splash
     * for the WebView.
     */
    public static Object updateLoadingState(MainActivity activity, boolean loading) {
        activity.loadingIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (!loading) {
            activity.showContent(activity.webView);
        }
        return null;
    }

    public static Object onProgressChanged(MainActivity activity, int progress) {
        activity.progressBar.setProgress(progress);
        // The bar shows only while a load is under way: 40 gives a visible bar at 40, and 100
        // hides it.
        activity.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        return null;
    }

    /**
     * false only hides the message view; it does not bring back the splash or the WebView.
     */
    public static Object updateErrorState(MainActivity activity, boolean showError, String message) {
        if (showError) {
            activity.showMessage(message);
        } else {
            activity.messageView.setVisibility(View.GONE);
        }
        return null;
    }

    public static Boolean onShowFileChooser(MainActivity activity, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // A picker still pending is answered with null before it is replaced, so that no callback
        // goes unanswered; the test sees two nulls when a second picker is opened and then
        // cancelled.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = callback;
        activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
        return true;
    }

    public static void handleFileChooserResult(MainActivity activity, ChooserResult result) {
        // A result with no pending callback is dropped.
        if (activity.filePathCallback == null) {
            return;
        }
        // uris stays null on cancel or on a result with no data, which tells the page that nothing
        // was picked.
        Uri[] uris = null;
        if (result.resultCode == RESULT_OK && result.data != null) {
            ClipData clipData = result.data.getClipData();
            // ClipData carries a multi-item pick; for example, three items give a three-element
            // array. Otherwise a single data URI gives a one-element array.
            if (clipData != null) {
                uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clipData.getItemAt(i).getUri();
                }
            } else if (result.data.getData() != null) {
                uris = new Uri[] {result.data.getData()};
            }
        }
        activity.filePathCallback.onReceiveValue(uris);
        // Emptied after answering, so a later result cannot answer the same callback twice.
        activity.filePathCallback = null;
    }
}
