// Stand-in for Google Play's in-app billing, which can't be had here: it answers unpaid unless a test sets IabHelper.sPaid.
package com.fenvarex.fglib.util;

public class IabResult
{
	int _response;
	String _message;

	public IabResult(int response, String message)
	{
		_response = response;
		_message = message;
	}

	public int getResponse() { return _response; }
	public String getMessage() { return _message; }
	public boolean isSuccess() { return _response == 0; }
	public boolean isFailure() { return !isSuccess(); }

	@Override
	public String toString()
	{
		return _message + " (response " + _response + ")";
	}
}
