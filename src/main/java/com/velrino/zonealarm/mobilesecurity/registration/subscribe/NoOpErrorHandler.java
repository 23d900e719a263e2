package com.velrino.zonealarm.mobilesecurity.registration.subscribe;

import m.n_2;
import m.t.b.l_2;

/**
 * Error callback that ignores the code, so a failed billing setup posts no state.
 */
final class NoOpErrorHandler implements l_2
{
	public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

	NoOpErrorHandler()
	{
	}

	public final void noOp(int errorCode)
	{
	}

	@Override
	public Object h(Object o)
	{
		noOp(((Number) o).intValue());
		return n_2.a;
	}
}
