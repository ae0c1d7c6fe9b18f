package app.common.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.evrolio.activty.Giris;
import com.evrolio.multiptable.R;

import app.common.util.AppHelper;

/**
 * "Rate now" in the vote dialog: closes it, opens the app's store page (the web store when no
 * market app handles the link) and records the rating.
 */
public class VoteOkListener extends VoteCloseListener
{
	public VoteOkListener(Giris giris)
	{
		super(giris);
	}

	@Override
	public void onClick(View v)
	{
		// The dialog closes before the store page is tried.
		super.onClick(v);
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + giris.getPackageName()));
		// The market link goes first; when no activity handles it, the same intent is retried with
		// the web store address.
		if (!AppHelper.tryStartActivity(giris, intent))
		{
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
					+ giris.getPackageName()));
			if (!AppHelper.tryStartActivity(giris, intent))
			{
				// Neither link opened, so only a short message shows.
				Toast.makeText(giris, giris.getResources().getString(R.string.marketmesaj),
						Toast.LENGTH_SHORT).show();
			}
		}
		// Runs whether or not a store page opened.
		Giris.setRated(giris);
	}
}
