/*
 * Kotlin one-argument callback that unboxes an integer error code and discards it, returning Unit,
 * for billing failures that need no reaction.
 */
package com.velrino.zonealarm.mobilesecurity.registration.subscribe;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class NoOpErrorHandler implements Function1
{
	public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

	NoOpErrorHandler()
	{
	}

	public final void noOp(int errorCode)
	{
	}

	@Override
	public Object invoke(Object o)
	{
		noOp(((Number) o).intValue());
		return Unit.INSTANCE;
	}
}
