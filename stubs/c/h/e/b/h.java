/*
 * Stand-in for an outside library's start-up call that AdsApplication.onCreate makes; the code
 * doesn't name the library, so this does nothing.
 */
package c.h.e.b;

import android.content.Context;

public class h
{
	public static void E(Context context)
	{
	}
}
