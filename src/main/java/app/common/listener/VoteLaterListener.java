package app.common.listener;

import com.evrolio.activty.Giris;

/**
 * "Later" in the vote dialog: closes it and leaves the rating open.
 */
public class VoteLaterListener extends VoteCloseListener
{
	/**
	 * Adds nothing: closing without calling setRated keeps the rating on offer.
	 */
	public VoteLaterListener(Giris giris)
	{
		super(giris);
	}
}
