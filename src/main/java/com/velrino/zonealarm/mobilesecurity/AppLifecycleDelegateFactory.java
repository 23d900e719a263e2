/*
 * Supplies AppLifecycleDelegate objects to Dagger through a lazily created singleton factory; the
 * factory is shared, but each get call builds a new delegate.
 */
package com.velrino.zonealarm.mobilesecurity;

import dagger.internal.Factory;

public final class AppLifecycleDelegateFactory implements Factory<AppLifecycleDelegate> {
	public static AppLifecycleDelegateFactory getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * The holder is initialised on the first getInstance call, giving lazy, thread-safe creation
	 * without locking.
	 */
	private static final class InstanceHolder {
		private static final AppLifecycleDelegateFactory INSTANCE = new AppLifecycleDelegateFactory();
	}

	public static AppLifecycleDelegate newInstance() {
		return new AppLifecycleDelegate();
	}

	@Override
	public AppLifecycleDelegate get() {
		return newInstance();
	}
}
