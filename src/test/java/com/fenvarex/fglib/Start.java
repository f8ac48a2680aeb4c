/*
 * Robolectric run that seeds the shared stub store with two products, launches fgGame, registers
 * them, and prints each item's id, price and owned flag without asserting anything.
 */
package com.fenvarex.fglib;

import com.fenvarex.fglib.util.IabHelper;
import com.fenvarex.fglib.util.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void Run()
	{
		// Micros are millionths of a unit, so 4990000 is 4.99.
		IabHelper.sStore.mDetails.put("full_game", new SkuDetails("full_game", "$4.99", 4990000, "USD"));
		IabHelper.sStore.mDetails.put("coins100", new SkuDetails("coins100", "$0.99", 990000, "USD"));
		fgGame game = Robolectric.buildActivity(fgGame.class).setup().get();
		game._iap.InitIAPs(new String[] { "full_game" }, new String[] { "coins100" });
		for (fgIAPItem item : game._iap._iaps)
		{
			System.out.println(item.id + " " + item.price + " purchased=" + item.purchased);
		}
	}
}
