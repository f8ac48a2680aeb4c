/*
 * Connects the game's purchase layer to Google Play billing through IabHelper. Init builds the
 * helper and starts asynchronous setup, which sets _active on success; it must run before
 * InitIAPs, Purchase or onActivityResult, which all use _helper. InitIAPs queries the inventory
 * for every id in _iaps, and the inventory listener sends prices, consumes owned consumables,
 * restores owned non-consumables and then calls Inited. Purchase launches the flow,
 * onActivityResult hands its result back to the helper, and the purchase and consume listeners
 * record the item and call PurchaseCompleted. Term disposes the helper.
 */
package com.fenvarex.fglib;

import android.content.Intent;

import com.fenvarex.fglib.util.IabHelper;
import com.fenvarex.fglib.util.IabResult;
import com.fenvarex.fglib.util.Inventory;
import com.fenvarex.fglib.util.Purchase;
import com.fenvarex.fglib.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class fgIAPSpecific extends fgIAP {
	/**
	 * Tag passed with every message to the game's log.
	 */
	public static String TAG = "fgIapGoogle";
	
    @Override
    void _Log(String s) 
    {
        _game.Log(TAG, s);
    }
    
	String Key()
	{
		// Key
		return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	}
	
	boolean _active = false;
	
	public fgIAPSpecific(fgGame game) {
		super(game);
	}

	@Override
	void Init()
	{
		super.Init();
		_helper = new IabHelper(_game, Key());
		
		_helper.enableDebugLogging(false);
		
		try {
			// Setup finishes asynchronously, so IsActive reports false until this callback sees
			// success.
			_helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						_Log("Error setting up InAppBilling: " + result);
					}
					else 
					{
						_Log("IAB Setup success");
						_active = true;
					}
				}
			});
		}
		catch(Exception e)
		{
			// A failure to start setup is only logged, leaving _active false.
			_Log("Could not connect to Google Play Store");
		}
	}
	
	@Override
	void Term()
	{
		super.Term();
		// Nulling after dispose lets a repeated Term skip the dispose call.
		if (_helper != null) _helper.dispose();
		_helper = null;
	}
	
	IabHelper _helper;
	
	@Override
	public boolean Purchase(String id) {
		// The base class decides whether a purchase may start; the outcome arrives later through
		// mPurchaseFinishedListener, so true is returned even if launching throws
		// IllegalStateException.
		if (super.Purchase(id))
		{
			try
			{
				_helper.launchPurchaseFlow(_game, id, REQUEST_CODE, mPurchaseFinishedListener);
			}
			catch (IllegalStateException e)
			{
				_Log("IllegalStateException: "+e.getMessage());
			}
			return true;
		}
		else
		{
			return false;
		}
	}
	
	void _setAsPurchased(Purchase purchase)
	{
		// Hands the base class the sku with the raw purchase JSON and its signature.
		setAsPurchased(purchase.getSku(), purchase.getOriginalJson(), purchase.getSignature());
	}
	
	@Override
	boolean IsActive()
	{
		return _active;
	}

	/**
	 * Tags the purchase flow so that handleActivityResult can tell its result from other activity
	 * results.
	 */
	int REQUEST_CODE = 94315;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
		_Log("onActivityResult("+requestCode+","+resultCode+","+data);
        if (_helper.handleActivityResult(requestCode, resultCode, data)) 
        {
        	_Log("onActivityResult handled by IABUtil");
        }
	}

	@Override
	void InitIAPs(String[] non_consumables, String[] consumables)
	{
		// The ids queried are those in _iaps after the base call has run.
		super.InitIAPs(non_consumables, consumables);
		
		try {
			List<String> iap_ids = new ArrayList<String>();
			
			for(fgIAPItem item : _iaps)
			{
				iap_ids.add(item.id);
			}
			
			// Passing true asks for item details as well as owned purchases; the answer goes to
			// mGotInventoryListener.
			_helper.queryInventoryAsync(true, iap_ids, mGotInventoryListener);
		}catch (IllegalStateException e) 
		{
			_Log("Enumerate and restore failed");
		}
	}
	
	void DEBUG_ConsumeAllPurchases(Inventory inventory)
	{
		List<Purchase> purchases_to_consume = new ArrayList<Purchase>();
		// Gathers the owned purchase of each registered item and consumes them in one batch,
		// logging each result's code and message.
		for(int i = 0 ; i < _iaps.size() ; i++)
		{
			Purchase purchase = inventory.getPurchase(_iaps.get(i).id);
			if (purchase != null) purchases_to_consume.add(purchase);
		}
		_helper.consumeAsync(purchases_to_consume, new IabHelper.OnConsumeMultiFinishedListener() {
			public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
				for(int i = 0 ; i < results.size() ; i++)
				{
					_Log("Consume: " + results.get(i).getResponse() + results.get(i).getMessage());
				}
			};
			
		});
		
	}
	
	// Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        	_Log("Query inventory finished.");
            if (result.isFailure()) {
            	_Log("failed inventory query");
            	// A failed query reports initialization as failed, and no prices are sent.
            	Inited(false);
            }
            else 
            {
            	// Check for item infos
            	for(int i = 0 ; i < _iaps.size() ; i++)
            	{
	            	String sku_id = _iaps.get(i).id;
	            	SkuDetails sd = inventory.getSkuDetails(sku_id);
	            	if (sd != null)
	            	{
	            		// Micros divided by 10000 give hundredths of the currency unit, for
	            		// example 1990000 micros becomes 199.
	            		int cents = (int)(sd.getPriceAmountMicros()/10000);
	            		sendInfos(sd.getSku(), sd.getPrice(), cents, sd.getPriceCurrencyCode());
	            		
	            		Purchase purchase = inventory.getPurchase(sku_id);
	            		if (purchase != null)
	            		{
	            			_Log("Restoring/Consuming "+purchase.getSku());
	            			fgIAPItem iap_item = _FindItem(sku_id);
	            			if (iap_item.consumable)
	            			{
	            				// Owned consumables are consumed here, and
	            				// mConsumeFinishedListener records them.
	            				_helper.consumeAsync(purchase, mConsumeFinishedListener);
	            			}
	            			else
	            			{
	            				// Owned non-consumables are restored directly; items with no
	            				// purchase are marked not purchased.
	            				setAsRestored(purchase.getSku());
	            			}
	            		}
	            		else setAsNotPurchased(sd.getSku());
	            	}
	            	else _Log("No details for sku "+sku_id);
            	}
	            // Reached even when some skus had no details; those are only logged.
	            Inited(true); 
            }
        }

    };
    
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
        	if (result.isFailure()) {
        		_Log("Error purchasing: " + result);
        		PurchaseCompleted();
        		return;
        	}      
        	else if (purchase.getSku().equals("testcoins1000")) {
        		// TEST purchase
        		_Log("Fake not completing purchase");
        		// A purchase of the testcoins1000 sku is neither consumed nor recorded, and the
        		// flow simply ends.
        		PurchaseCompleted();
        		return;
        	}
        	else if (purchase.getSku().equals(_purchasing_item.id))
        	{
        		// A consumable is recorded only once consumption succeeds, so the purchase
        		// finishes in mConsumeFinishedListener.
        		if (_purchasing_item.consumable) { 
        			_helper.consumeAsync(purchase, mConsumeFinishedListener);
        		}
        		else {
     	        	// Not consumable, status acquired
     	        	_setAsPurchased(purchase);
     	        	PurchaseCompleted();
        		}
        	}
        	else {
        		_Log("Incoherent purchased item (purchase) "+_purchasing_item.id+" "+purchase.getSku());
        	}
        }

    };
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override        
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // On failure the purchase is not recorded, but PurchaseCompleted still runs so the
            // purchase flow ends.
            if (result.isSuccess()) {
            	_Log("Consuming done "+purchase.getSku());
            	_setAsPurchased(purchase);
            	PurchaseCompleted();
            }
            else 
            {
            	_Log("Error consuming: " + result);
            	PurchaseCompleted();
            }
        }
    };
}
