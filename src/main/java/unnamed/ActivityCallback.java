package unnamed;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.win.app.MainActivity;

/**
 * One class serves several callback interfaces; kind picks which MainActivity method runs.
 */
public final class ActivityCallback implements ValueHandler, ResultCallback, PairHandler, ActionHandler {
    public final int kind;
    public final MainActivity activity;

    public ActivityCallback(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object onInvoke(Object first, Object second) {
        int kind = this.kind;
		// kind 5 expects (Boolean, String); every other kind is taken as (ValueCallback,
		// FileChooserParams).
		if (kind == 5) {
			boolean flag = ((Boolean) first).booleanValue();
			String message = (String) second;
			return MainActivity.updateErrorState(this.activity, flag, message);
		} else {
			ValueCallback callback = (ValueCallback) first;
			return MainActivity.onShowFileChooser(this.activity, callback, (WebChromeClient.FileChooserParams) second);
		}
    }

    @Override
    public final Object onValue(Object value) {
        int kind = this.kind;
		// Any kind other than 1, 2 or 4 is treated as an Integer progress value; a mismatched type
		// throws ClassCastException.
		if (kind == 1) {
            return MainActivity.onDomainResolved(this.activity, (DomainConfigResult) value);
		} else if (kind == 2) {
			Bitmap bitmap = (Bitmap) value;
			return MainActivity.setSplashLogo(this.activity, bitmap);
		} else if (kind == 4) {
			boolean loading = ((Boolean) value).booleanValue();
			return MainActivity.updateLoadingState(this.activity, loading);
		} else {
			int progress = ((Integer) value).intValue();
			return MainActivity.onProgressChanged(this.activity, progress);
        }
    }

    @Override
    public final void onAction(Object result) {
         // Ignores kind.
         MainActivity.handleFileChooserResult(this.activity, (ChooserResult) result);
    }
}
