/*
 * One registered product: its id, consumable flag, price details from sendInfos, and owned flag.
 */
package com.fenvarex.fglib;

public class fgIAPItem
{
	public String id;
	public boolean consumable;
	public String price;
	public int cents;
	public String currency;
	public boolean purchased = false;

	fgIAPItem(String id, boolean consumable)
	{
		this.id = id;
		this.consumable = consumable;
	}
}
