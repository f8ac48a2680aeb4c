// Stand-in for Google Play's in-app billing, which can't be had here: it answers unpaid unless a test sets IabHelper.sPaid.
package com.fenvarex.fglib.util;

public class SkuDetails
{
	String _sku, _price, _currency;
	long _micros;

	public SkuDetails(String sku, String price, long micros, String currency)
	{
		_sku = sku;
		_price = price;
		_micros = micros;
		_currency = currency;
	}

	public String getSku() { return _sku; }
	public String getPrice() { return _price; }
	public long getPriceAmountMicros() { return _micros; }
	public String getPriceCurrencyCode() { return _currency; }
}
