/*
 * Plays sound 1, then dismisses the launcher's vote dialog; the later and rate-now vote listeners
 * build on this click.
 */
package app.common.listener;

import android.view.View;

import com.evrolio.activty.Giris;

/**
 * Closes the launcher's vote dialog.
 */
public class VoteCloseListener implements View.OnClickListener
{
	public final Giris giris;

	public VoteCloseListener(Giris giris)
	{
		this.giris = giris;
	}

	@Override
	public void onClick(View v)
	{
		Giris.playSound(1);
		giris.voteDialog.dismiss();
	}
}
