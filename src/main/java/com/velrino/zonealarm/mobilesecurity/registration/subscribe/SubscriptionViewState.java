/*
 * A closed set of states that the subscription view model posts through LiveData. The private base
 * constructor limits subclasses to the nested ones. States without data are shared singletons and
 * compare by identity. States with data define value equality, hashing and readable strings, so
 * two states with the same payload are equal.
 */
package com.velrino.zonealarm.mobilesecurity.registration.subscribe;

public abstract class SubscriptionViewState
{
	private SubscriptionViewState()
	{
	}

	public static final class IdleState extends SubscriptionViewState
	{
		public static final IdleState INSTANCE = new IdleState();

		private IdleState()
		{
		}
	}

	public static final class PurchaseSuccess extends SubscriptionViewState
	{
		public static final PurchaseSuccess INSTANCE = new PurchaseSuccess();

		private PurchaseSuccess()
		{
		}
	}

	/**
	 * Purchase failure carrying a string resource id; equality uses only that id.
	 */
	public static final class PerformPurchaseError extends SubscriptionViewState
	{
		private final int errorMsg;

		public PerformPurchaseError(int errorMsg)
		{
			this.errorMsg = errorMsg;
		}

		public final int getErrorMsg()
		{
			return errorMsg;
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o)
			{
				return true;
			}
			return o instanceof PerformPurchaseError && errorMsg == ((PerformPurchaseError) o).errorMsg;
		}

		@Override
		public int hashCode()
		{
			// The id itself is the hash, which is consistent with equals comparing only the id.
			return errorMsg;
		}

		@Override
		public String toString()
		{
			return "PerformPurchaseError(errorMsg=" + errorMsg + ")";
		}
	}

	/**
	 * Restore failure holding a string resource id plus whether the Google Play part of the
	 * restore check passed; both take part in equality.
	 */
	public static final class RestorePurchaseError extends SubscriptionViewState
	{
		private final int errorMsg;
		private final boolean didPassedGooglePlayRestorePurchaseCheck;

		public RestorePurchaseError(int errorMsg, boolean didPassedGooglePlayRestorePurchaseCheck)
		{
			this.errorMsg = errorMsg;
			this.didPassedGooglePlayRestorePurchaseCheck = didPassedGooglePlayRestorePurchaseCheck;
		}

		public final boolean getDidPassedGooglePlayRestorePurchaseCheck()
		{
			return didPassedGooglePlayRestorePurchaseCheck;
		}

		public final int getErrorMsg()
		{
			return errorMsg;
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o)
			{
				return true;
			}
			if (o instanceof RestorePurchaseError)
			{
				RestorePurchaseError other = (RestorePurchaseError) o;
				return errorMsg == other.errorMsg
						&& didPassedGooglePlayRestorePurchaseCheck == other.didPassedGooglePlayRestorePurchaseCheck;
			}
			return false;
		}

		@Override
		public int hashCode()
		{
			// Example: errorMsg 5 with the flag true hashes to 5*31+1 = 156; with the flag false,
			// it hashes to 155.
			return errorMsg * 31 + (didPassedGooglePlayRestorePurchaseCheck ? 1 : 0);
		}

		@Override
		public String toString()
		{
			return "RestorePurchaseError(errorMsg=" + errorMsg + ", didPassedGooglePlayRestorePurchaseCheck="
					+ didPassedGooglePlayRestorePurchaseCheck + ")";
		}
	}

	public static final class SubscriptionSuccess extends SubscriptionViewState
	{
		/**
		 * Posted after license activation of a new purchase completes; PurchaseSuccess is the
		 * restore outcome.
		 */
		public static final SubscriptionSuccess INSTANCE = new SubscriptionSuccess();

		private SubscriptionSuccess()
		{
		}
	}

	/**
	 * Waiting state with an optional label resource id; null means the stored SKU matched neither
	 * the monthly nor the yearly one.
	 */
	public static final class WaitingForPurchase extends SubscriptionViewState
	{
		private final Integer subscriptionTypeString;

		public WaitingForPurchase(Integer subscriptionTypeString)
		{
			this.subscriptionTypeString = subscriptionTypeString;
		}

		/**
		 * Same as passing null: a waiting state without a label.
		 */
		public WaitingForPurchase()
		{
			this(null);
		}

		public final Integer getSubscriptionTypeString()
		{
			return subscriptionTypeString;
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o)
			{
				return true;
			}
			if (o instanceof WaitingForPurchase)
			{
				Integer other = ((WaitingForPurchase) o).subscriptionTypeString;
				// Null-safe comparison: two null labels are equal, and a null label never equals a
				// set one.
				return subscriptionTypeString == null ? other == null : subscriptionTypeString.equals(other);
			}
			return false;
		}

		@Override
		public int hashCode()
		{
			// A null label hashes to 0, matching equals treating two nulls as equal.
			return subscriptionTypeString != null ? subscriptionTypeString.hashCode() : 0;
		}

		@Override
		public String toString()
		{
			return "WaitingForPurchase(subscriptionTypeString=" + subscriptionTypeString + ")";
		}
	}

	public static final class RestorePurchase extends SubscriptionViewState
	{
		/**
		 * Singleton posted when the restore argument is set and neither of the other two flags is.
		 */
		public static final RestorePurchase INSTANCE = new RestorePurchase();

		private RestorePurchase()
		{
		}
	}

	/**
	 * Singleton posted when the activation-code or temporary-registration argument is set.
	 */
	public static final class ActivationCodeNavigation extends SubscriptionViewState
	{
		public static final ActivationCodeNavigation INSTANCE = new ActivationCodeNavigation();

		private ActivationCodeNavigation()
		{
		}
	}

} // SubscriptionViewState
