/*
 * Android activity that owns one in-app purchase object, starting it in onCreate, forwarding every
 * activity result to it, and shutting it down in onDestroy.
 */
package com.fenvarex.fglib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class fgGame extends Activity
{
	fgIAP _iap = new fgIAPSpecific(this);

	public void Log(String tag, String s)
	{
		Log.i(tag, s);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		_iap.Init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		_iap.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		// Term runs before super.onDestroy, while the activity is still alive.
		_iap.Term();
		super.onDestroy();
	}
}
