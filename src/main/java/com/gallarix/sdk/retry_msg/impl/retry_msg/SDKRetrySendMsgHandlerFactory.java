/*
 * Picks a retry handler per mode: device configuration retries get one from the injected provider,
 * and any other mode uses the inherited core choice.
 */
package com.gallarix.sdk.retry_msg.impl.retry_msg;

import javax.inject.Provider;

import com.gallarix.core.retry.RetrySendMsgHandler;
import com.gallarix.core.retry.RetrySendMsgHandlerFactory;
import com.gallarix.core.retry.model.RetryMode;
import com.gallarix.sdk.retry_msg.impl.DeviceConfigurationRetrySendMsgHandler;

public class SDKRetrySendMsgHandlerFactory extends RetrySendMsgHandlerFactory {

	/**
	 * Package-private so the members injector in this package can assign it; it stays null until
	 * then, so a DEVICE_CONFIGURATION request before injection fails.
	 */
	Provider<DeviceConfigurationRetrySendMsgHandler> deviceConfigurationRetrySendMsgHandler;

	@Override
	public RetrySendMsgHandler createRetrySendMsgHandler(RetryMode mode) {
		if (mode == RetryMode.DEVICE_CONFIGURATION) {
			return deviceConfigurationRetrySendMsgHandler.get();
		}
		// all other modes are handled by the core factory
		return super.createRetrySendMsgHandler(mode);
	}
}
