/*
 * Starts the app under Robolectric with native graphics, so that drawing into a Bitmap produces
 * real pixels. It idles the main looper while the domain and logo are fetched. It then stands in
 * for the web engine's start, progress and finish events for whatever URL was loaded, and waits
 * for the animations. It prints the splash name, which views are shown and the message text, and
 * renders the decor view to a PNG. Nothing is asserted; the output is meant to be inspected.
 */
package com.win.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's start on Robolectric: launches MainActivity, plays the web engine's part for the page
 * it opens, prints what the screen shows and writes it to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView web = shadowOf(webView);
        // Sixty rounds of 100 ms give background work up to about 6 seconds, with no early exit.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100); // the domain and the logo arrive over the loopback
            shadowOf(Looper.getMainLooper()).idle();
        }
        String url = web.getLastLoadedUrl();
        // A null URL means the maintenance or error path ran, so no page events are sent and the
        // message view is what gets drawn.
        if (url != null) {
            web.getWebViewClient().onPageStarted(webView, url, null);
            web.getWebChromeClient().onProgressChanged(webView, 100);
            web.getWebViewClient().onPageFinished(webView, url);
        }
        // Two seconds of idle time let the splash-to-content transition finish before visibility
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView message = activity.findViewById(R.id.message);
        System.out.printf("name: %s%nsplash shown: %b%npage shown: %b, loaded URL: %s%nmessage shown: %b, text: %s%n",
                ((TextView) activity.findViewById(R.id.splash_name)).getText(), activity.findViewById(R.id.splash).isShown(),
                webView.isShown(), url, message.isShown(), message.getText());
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/app-start.png"));
    }
}
