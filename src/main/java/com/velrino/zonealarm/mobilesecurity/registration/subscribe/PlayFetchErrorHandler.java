/*
 * Kotlin one-argument callback for a failed subscription query: it unboxes the integer error code
 * and logs one fixed error message, without the code itself, then returns Unit.
 */
package com.velrino.zonealarm.mobilesecurity.registration.subscribe;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class PlayFetchErrorHandler implements Function1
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
	public Object invoke(Object o)
	{
		invoke(((Number) o).intValue());
		return Unit.INSTANCE;
	}
}
