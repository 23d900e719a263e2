package com.gallarix.core.injection.receiver;

import com.gallarix.core.components.receivers.BaseBroadcastReceiver;

import dagger.Module;
import dagger.Provides;

/**
 * Binds the receiver being injected.
 */
@Module
public class ReceiverModule {
    private final BaseBroadcastReceiver receiver;

    public ReceiverModule(BaseBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Provides
    BaseBroadcastReceiver provideReceiver() {
        return receiver;
    }
}
