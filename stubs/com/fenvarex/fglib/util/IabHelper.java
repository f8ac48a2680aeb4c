// Stand-in for Google Play's in-app billing, which can't be had here: it answers unpaid unless a test sets IabHelper.sPaid.
package com.fenvarex.fglib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper
{
	public static Inventory sStore = new Inventory();
	public static boolean sPaid = false;

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inventory); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase purchase); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }
	public interface OnConsumeMultiFinishedListener { void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results); }

	String _sku;
	int _request_code;
	OnIabPurchaseFinishedListener _listener;

	public IabHelper(Context context, String base64PublicKey)
	{
	}

	public void enableDebugLogging(boolean enable)
	{
	}

	public void dispose()
	{
	}

	/**
	 * This stub reports success at once, on the caller's thread, without binding to the billing
	 * service as Google's IabHelper does.
	 */
	public void startSetup(OnIabSetupFinishedListener listener)
	{
		listener.onIabSetupFinished(new IabResult(0, "Setup successful"));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
	{
		_sku = sku;
		_request_code = requestCode;
		_listener = listener;
		activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), requestCode);
	}

	/**
	 * The outcome depends only on sPaid and the result code; data is ignored, whereas Google's
	 * helper reads and verifies the purchase from it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != _request_code) return false;
		if (resultCode == Activity.RESULT_OK && sPaid)
		{
			Purchase purchase = new Purchase(_sku);
			sStore.mPurchases.put(_sku, purchase);
			_listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		}
		else _listener.onIabPurchaseFinished(new IabResult(1, "Not paid"), null);
		return true;
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener)
	{
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful"), sStore);
	}

	IabResult _Consume(Purchase purchase)
	{
		if (sStore.mPurchases.remove(purchase.getSku()) == null) return new IabResult(8, "Not owned: " + purchase.getSku());
		return new IabResult(0, "Consumed " + purchase.getSku());
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		listener.onConsumeFinished(purchase, _Consume(purchase));
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener)
	{
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) results.add(_Consume(purchase));
		listener.onConsumeMultiFinished(purchases, results);
	}
}
