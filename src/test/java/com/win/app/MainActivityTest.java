/*
 * Tests MainActivity against a LoopbackServer rule. Each test sets the server's reply before
 * launching, waits with LoopbackServer.waitFor for the asynchronous result, and then calls the
 * WebViewClient and WebChromeClient methods directly. This is needed because Robolectric's WebView
 * only records loadUrl and never loads a page. Visibility and text are read straight from the
 * views by id.
 */
package com.win.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * openPage waits until the WebView's last loaded URL equals this, which proves
     * onDomainResolved took the success branch.
     */
    private static final String PAGE = "https://agent.example/home";
    @Rule
    public final LoopbackServer server = new LoopbackServer();
    private MainActivity activity;
    private WebView webView;
    private WebViewClient client;
    private WebChromeClient chrome;

    private void launch(String config) {
        // The reply must be set before the build, because onCreate starts resolving the domain at
        // once.
        server.body = config;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.web_view);
    }

    private void openPage(String logoUrl) throws Exception {
        launch(LoopbackServer.config(PAGE, "Agent Page", logoUrl, false, ""));
        LoopbackServer.waitFor(() -> PAGE.equals(shadowOf(webView).getLastLoadedUrl()));
        // The clients are taken from the shadow only after the page load, when onCreate has
        // certainly installed them.
        client = shadowOf(webView).getWebViewClient();
        chrome = shadowOf(webView).getWebChromeClient();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void goodConfigOpensThePage() throws Exception {
        openPage("");
        // The name from the config replaces the cached or default splash name.
        assertEquals("Agent Page", text(R.id.splash_name));
    }

    @Test
    public void maintenanceShowsItsMessage() throws Exception {
        launch(LoopbackServer.config(PAGE, "Agent Page", "", true, "Back soon"));
        LoopbackServer.waitFor(() -> visibility(R.id.message) == View.VISIBLE);
        assertEquals("Back soon", text(R.id.message));
        // A null last URL shows that maintenance loads nothing.
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void errorShowsWhenNoDomainCanBeHad() throws Exception {
        // A 500 status with an empty body leaves no domain; updateErrorState shows the result's
        // error message unchanged, so this text comes from that result.
        server.status = 500;
        launch("");
        LoopbackServer.waitFor(() -> visibility(R.id.message) == View.VISIBLE);
        assertEquals("Tidak dapat terhubung ke server", text(R.id.message));
    }

    @Test
    public void downloadedLogoReplacesTheSplashLogo() throws Exception {
        openPage(server.url("/logo.png"));
        ImageView logo = activity.findViewById(R.id.splash_logo);
        // At first the splash shows the cached logo, 96 pixels wide; the wait passes once the
        // downloaded 48-pixel logo replaces it.
        assertEquals(96, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        LoopbackServer.waitFor(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 48);
    }

    @Test
    public void loadingStateThenThePageReplacesTheSplash() throws Exception {
        openPage("");
        client.onPageStarted(webView, PAGE, null);
        // The indicator shows while the splash stays up, because only a finished page swaps the
        // splash out.
        assertEquals(View.VISIBLE, visibility(R.id.loading));
        assertEquals(View.VISIBLE, visibility(R.id.splash));
        client.onPageFinished(webView, PAGE);
        // Two seconds of idle time let the transition started by showContent finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, visibility(R.id.loading));
        assertEquals(View.GONE, visibility(R.id.splash));
        assertEquals(View.VISIBLE, visibility(R.id.web_view));
    }

    @Test
    public void progressShowsBelowOneHundred() throws Exception {
        openPage("");
        // 40 shows the bar at 40, and 100 hides it.
        chrome.onProgressChanged(webView, 40);
        assertEquals(40, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        assertEquals(View.VISIBLE, visibility(R.id.progress));
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, visibility(R.id.progress));
    }

    @Test
    public void mainFrameErrorShowsUntilAPageStartsAgain() throws Exception {
        openPage("");
        // Every method of this proxy returns true, which makes isForMainFrame true; it is the only
        // method the activity's client calls.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> true);
        client.onReceivedError(webView, mainFrame, new WebResourceError() {
            @Override public int getErrorCode() { return -2; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals("net::ERR_NAME_NOT_RESOLVED", text(R.id.message));
        assertEquals(View.VISIBLE, visibility(R.id.message));
        // A new page start hides the error message again.
        client.onPageStarted(webView, PAGE, null);
        assertEquals(View.GONE, visibility(R.id.message));
    }

    /** Returns the chooser Intent that the page's file input started. */
    private Intent openChooser(List<Uri[]> received) {
        // onShowFileChooser must return true; received::add records every value the activity
        // answers with, and the started Intent is returned so receiveResult can be matched to it.
        assertTrue(chrome.onShowFileChooser(webView, received::add, new WebChromeClient.FileChooserParams() {
            @Override
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT);
            }

            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return null; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
        }));
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void pickedFileReachesThePage() throws Exception {
        openPage("");
        List<Uri[]> received = new ArrayList<>();
        Uri picked = Uri.parse("content://media/picked/1");
        // An Intent with a single data URI and no ClipData gives a one-element array.
        shadowOf(activity).receiveResult(openChooser(received), MainActivity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, received.get(0));
    }

    @Test
    public void cancelledOrReplacedChooserGivesNull() throws Exception {
        openPage("");
        List<Uri[]> received = new ArrayList<>();
        openChooser(received);
        // The second picker answers the first callback with null, and the cancel answers the
        // second with null, so two nulls arrive.
        shadowOf(activity).receiveResult(openChooser(received), MainActivity.RESULT_CANCELED, null);
        assertEquals(2, received.size());
        assertNull(received.get(0));
        assertNull(received.get(1));
    }
}
