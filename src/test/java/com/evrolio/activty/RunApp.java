package com.evrolio.activty;

import android.app.Activity;
import android.widget.ListView;

import com.evrolio.multiptable.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric as its host (the Application from the manifest, then
 * the launcher activity) and prints the rows the launcher shows.
 * Run with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp
{
	@Test
	public void start() throws Exception
	{
		// Uses the same launch path as the tests, so its output matches what they see.
		Activity launcher = Screens.launch().get();
		// The title prints first, then the texts of each menu row.
		System.out.println(launcher.getTitle());
		for (String row : Screens.rows((ListView) launcher.findViewById(R.id.list)))
		{
			System.out.println("  " + row);
		}
	}
}
