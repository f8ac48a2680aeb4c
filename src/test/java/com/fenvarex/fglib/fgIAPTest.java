/*
 * Robolectric tests that drive fgGame's purchase object through the billing stub. Each test gets a
 * fresh static store with three priced products, launches the activity and registers four ids. It
 * then buys by replaying activity results and checks the owned flags and the store.
 */
package com.fenvarex.fglib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fenvarex.fglib.util.IabHelper;
import com.fenvarex.fglib.util.Inventory;
import com.fenvarex.fglib.util.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class fgIAPTest
{
	ActivityController<fgGame> _controller;
	fgIAP _iap;

	@Before
	public void Launch()
	{
		// The store and sPaid are static, so they are reset before each test to keep purchases
		// from leaking between tests.
		IabHelper.sStore = new Inventory();
		IabHelper.sPaid = false;
		for (String id : new String[] { "full", "coins", "testcoins1000" })
		{
			IabHelper.sStore.mDetails.put(id, new SkuDetails(id, "$1.99", 1990000, "USD"));
		}
		_Start();
	}

	void _Start()
	{
		_controller = Robolectric.buildActivity(fgGame.class).setup();
		_iap = _controller.get()._iap;
		// unlisted is registered but absent from the store, so it never gets a price.
		_iap.InitIAPs(new String[] { "full" }, new String[] { "coins", "testcoins1000", "unlisted" });
	}

	/**
	 * Replays the started intent's result through Robolectric's shadow, which reaches
	 * fgGame.onActivityResult; afterwards the pending purchase must be cleared whatever the
	 * result.
	 */
	void _Buy(String id, int result)
	{
		assertTrue(_iap.Purchase(id));
		ShadowActivity shadow = shadowOf(_controller.get());
		shadow.receiveResult(shadow.getNextStartedActivity(), result, null);
		assertNull(_iap._purchasing_item);
	}

	boolean _Purchased(String id)
	{
		return _iap._FindItem(id).purchased;
	}

	@Test
	public void StartsBilling()
	{
		assertTrue(_iap.IsActive());
	}

	@Test
	public void RegistersAndFetchesInfos()
	{
		fgIAPItem full = _iap._FindItem("full");
		assertEquals("$1.99", full.price);
		// The test expects 1990000 micros to become 199 cents.
		assertEquals(199, full.cents);
		assertEquals("USD", full.currency);
		assertNull(_iap._FindItem("unlisted").price);
		assertTrue(_iap._inited);
	}

	@Test
	public void UnpaidOrCancelledIsNotPurchased()
	{
		// First an OK result while unpaid, then a cancel while paid; both must leave the item
		// unowned.
		_Buy("full", Activity.RESULT_OK);
		IabHelper.sPaid = true;
		_Buy("full", Activity.RESULT_CANCELED);
		assertFalse(_Purchased("full"));
	}

	@Test
	public void PaidPurchases()
	{
		IabHelper.sPaid = true;
		_Buy("full", Activity.RESULT_OK);
		assertTrue(_Purchased("full"));
		_Buy("coins", Activity.RESULT_OK);
		assertTrue(_Purchased("coins"));
		// The consumable is owned locally yet removed from the store's purchases.
		assertNull(IabHelper.sStore.getPurchase("coins"));
		_Buy("testcoins1000", Activity.RESULT_OK);
		assertFalse(_Purchased("testcoins1000"));
	}

	@Test
	public void PurchaseRefusesUnknownIdAndSecondPurchase()
	{
		assertFalse(_iap.Purchase("nope"));
		assertTrue(_iap.Purchase("full"));
		// Refused because full is still pending, as no result was replayed.
		assertFalse(_iap.Purchase("coins"));
	}

	@Test
	public void StopBilling()
	{
		_controller.destroy();
		assertFalse(_iap.Purchase("full"));
	}

	@Test
	public void RestoresOnNextStart()
	{
		IabHelper.sPaid = true;
		_Buy("full", Activity.RESULT_OK);
		_Buy("testcoins1000", Activity.RESULT_OK);
		_controller.destroy();
		// A fresh activity must again report both items owned, while testcoins1000 stays absent
		// from the store.
		_Start();
		assertTrue(_Purchased("full"));
		assertTrue(_Purchased("testcoins1000"));
		assertNull(IabHelper.sStore.getPurchase("testcoins1000"));
	}

	@Test
	public void DebugConsumeAllPurchases()
	{
		IabHelper.sPaid = true;
		_Buy("full", Activity.RESULT_OK);
		_Buy("testcoins1000", Activity.RESULT_OK);
		((fgIAPSpecific)_iap).DEBUG_ConsumeAllPurchases(IabHelper.sStore);
		assertTrue(IabHelper.sStore.mPurchases.isEmpty());
	}
}
