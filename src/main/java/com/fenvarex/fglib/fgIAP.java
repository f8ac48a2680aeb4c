/*
 * Abstract purchase bookkeeping shared by platform code. InitIAPs registers products, and the
 * callbacks sendInfos, setAsPurchased, setAsRestored and setAsNotPurchased update them by id.
 * Purchase allows one pending purchase at a time until PurchaseCompleted clears it. Term resets
 * everything, so products must be registered again afterwards.
 */
package com.fenvarex.fglib;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class fgIAP
{
	public static String TAG = "fgIap";

	fgGame _game;
	List<fgIAPItem> _iaps = new ArrayList<fgIAPItem>();
	fgIAPItem _purchasing_item = null;
	boolean _inited = false;

	public fgIAP(fgGame game)
	{
		_game = game;
	}

	void _Log(String s)
	{
		_game.Log(TAG, s);
	}

	abstract boolean IsActive();

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	void Init()
	{
	}

	void Term()
	{
		_iaps.clear();
		_purchasing_item = null;
		_inited = false;
	}

	void InitIAPs(String[] non_consumables, String[] consumables)
	{
		_iaps.clear();
		for (String id : non_consumables) _iaps.add(new fgIAPItem(id, false));
		for (String id : consumables) _iaps.add(new fgIAPItem(id, true));
	}

	fgIAPItem _FindItem(String id)
	{
		for (fgIAPItem item : _iaps)
		{
			// Duplicate ids resolve to the first one registered, with non-consumables before
			// consumables.
			if (item.id.equals(id)) return item;
		}
		return null;
	}

	public boolean Purchase(String id)
	{
		if (!IsActive() || _purchasing_item != null) return false;
		// An unknown id leaves _purchasing_item null, so Purchase gives false without blocking the
		// next call.
		_purchasing_item = _FindItem(id);
		return _purchasing_item != null;
	}

	void PurchaseCompleted()
	{
		_purchasing_item = null;
	}

	void Inited(boolean ok)
	{
		_inited = ok;
		_Log("Inited " + ok);
	}

	void sendInfos(String id, String price, int cents, String currency)
	{
		// Every callback here needs an id registered through InitIAPs; otherwise _FindItem gives
		// null and the field access throws NullPointerException.
		fgIAPItem item = _FindItem(id);
		item.price = price;
		item.cents = cents;
		item.currency = currency;
	}

	void setAsPurchased(String id, String receipt, String signature)
	{
		_FindItem(id).purchased = true;
		_Log("Purchased " + id);
	}

	void setAsRestored(String id)
	{
		_FindItem(id).purchased = true;
		_Log("Restored " + id);
	}

	void setAsNotPurchased(String id)
	{
		_FindItem(id).purchased = false;
	}
}
