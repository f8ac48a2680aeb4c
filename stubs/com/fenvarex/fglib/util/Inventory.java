// Stand-in for Google Play's in-app billing, which can't be had here: it answers unpaid unless a test sets IabHelper.sPaid.
package com.fenvarex.fglib.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory
{
	public Map<String, SkuDetails> mDetails = new HashMap<String, SkuDetails>();
	public Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) { return mDetails.get(sku); }
	public Purchase getPurchase(String sku) { return mPurchases.get(sku); }
}
