/*
 * Contract for tab control: attach and show tab groups, remove or look up tab items, reset, set a
 * listener, and accept theme settings.
 */
package unnamed;

import android.content.Context;

public interface TabController {
	void setVisible(TabGroup tab, boolean visible);

	void reset();

	boolean isActive();

	void attach(Context context, TabGroup tab);

	boolean remove(TabItem tab);

	void setListener(TabListener listener);

	boolean accept(ThemeSettings themeSettings);

	boolean contains(TabItem tab);
}
