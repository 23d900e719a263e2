/*
 * Ignores the requested class and always constructs a SubscriptionViewModel from the stored
 * application, casting it to the caller's type without a check.
 */
package com.velrino.zonealarm.mobilesecurity.registration.subscribe;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Factory for creating {@link SubscriptionViewModel} instances.
 */
public final class SubscriptionViewModelFactory implements ViewModelProvider.Factory
{
	private final Application app;

	public SubscriptionViewModelFactory(Application app)
	{
		this.app = app;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends ViewModel> T create(Class<T> modelClass)
	{
		return (T) new SubscriptionViewModel(app);
	}
}
