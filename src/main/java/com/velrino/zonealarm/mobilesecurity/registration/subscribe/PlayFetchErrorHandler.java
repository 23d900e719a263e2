package com.velrino.zonealarm.mobilesecurity.registration.subscribe;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;

import m.n_2;
import m.t.b.l_2;

/**
 * Error callback for reading purchases from Play. It only logs, drops the code and posts no state.
 */
final class PlayFetchErrorHandler implements l_2
{
	public static final PlayFetchErrorHandler INSTANCE = new PlayFetchErrorHandler();

	PlayFetchErrorHandler()
	{
	}

	public final void invoke(int errorCode)
	{
		AppLogger.error("fetching subscription data from play failed");
	}

	@Override
	public Object h(Object o)
	{
		invoke(((Number) o).intValue());
		return n_2.a;
	}
}
