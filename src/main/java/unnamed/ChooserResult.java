/*
 * Pairs an int result code with its Intent data; both fields are set once, in the constructor.
 */
package unnamed;

import android.content.Intent;

public final class ChooserResult {
    public final int resultCode;
    public final Intent data;

    public ChooserResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
