// Stand-in for Google Play's in-app billing, which can't be had here: it answers unpaid unless a test sets IabHelper.sPaid.
package com.fenvarex.fglib.util;

public class Purchase
{
	String _sku;

	public Purchase(String sku)
	{
		_sku = sku;
	}

	public String getSku() { return _sku; }
	public String getOriginalJson() { return "{\"productId\":\"" + _sku + "\"}"; }
	/**
	 * Always empty here, unlike Play's real signature.
	 */
	public String getSignature() { return ""; }
}
