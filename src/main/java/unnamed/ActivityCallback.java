/*
 * Single callback object that forwards each call to a static MainActivity handler, passing the
 * stored activity. The int kind picks the handler for both invoke forms, while onAction ignores
 * kind. Every call casts its arguments to the handler's parameter types, so an argument of the
 * wrong type throws ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.win.app.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActivityCallback implements Function1, ResultCallback, Function2, ActionHandler {
    public final int kind;
    public final MainActivity activity;

    public ActivityCallback(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
		// Only kind 5 reaches the error-state handler. Every other kind, including 1, 2 and 4,
		// goes to the file chooser handler.
		if (kind == 5) {
			return MainActivity.updateErrorState(this.activity, (Boolean) first, (String) second);
		} else {
			return MainActivity.onShowFileChooser(this.activity, (ValueCallback) first, (WebChromeClient.FileChooserParams) second);
		}
    }

    @Override
    public final Object invoke(Object value) {
		if (kind == 1) {
            return MainActivity.onDomainResolved(this.activity, (DomainConfigResult) value);
		} else if (kind == 2) {
			return MainActivity.setSplashLogo(this.activity, (Bitmap) value);
		} else if (kind == 4) {
			return MainActivity.updateLoadingState(this.activity, (Boolean) value);
		} else {
			// Any kind other than 1, 2 or 4 ends here, so kind 5 is treated as a progress value.
			return MainActivity.onProgressChanged(this.activity, (Integer) value);
        }
    }

    @Override
    public final void onAction(Object result) {
         MainActivity.handleFileChooserResult(this.activity, (ChooserResult) result);
    }
}
