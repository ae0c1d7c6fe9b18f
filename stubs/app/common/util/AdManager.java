/*
 * Stand-in for the ad banner service, which can't be had here: it shows no ads, only one plain
 * placeholder bar in the banner slot.
 */
package app.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

public class AdManager
{
	public AdManager(Activity activity)
	{
	}

	/**
	 * Puts one plain placeholder bar in the container.
	 */
	public static void showBanner(LinearLayout container, Display display)
	{
		View bar = new View(container.getContext());
		bar.setBackgroundColor(Color.GRAY);
		int height = (int) (50 * container.getResources().getDisplayMetrics().density);
		container.removeAllViews();
		container.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

	public static void resume()
	{
	}

	public static void destroy()
	{
	}
}
