/*
 * Supplies a MessagesService from WaitingRideFragmentModule, which is the type the message
 * presenter factory expects through its Provider.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.taxista.messages.MessagesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WaitingRideFragmentModule_ProvideMessagesServiceFactory implements Factory<MessagesService> {
    private final WaitingRideFragmentModule module;

    public WaitingRideFragmentModule_ProvideMessagesServiceFactory(WaitingRideFragmentModule module) {
        this.module = module;
    }

    @Override
    public MessagesService get() {
        // Delegates to the static method so instance and static callers get identical null
        // handling.
        return provideMessagesService(this.module);
    }

    public static WaitingRideFragmentModule_ProvideMessagesServiceFactory create(WaitingRideFragmentModule module) {
        return new WaitingRideFragmentModule_ProvideMessagesServiceFactory(module);
    }

    public static MessagesService provideMessagesService(WaitingRideFragmentModule instance) {
        // A null service makes checkNotNull throw NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideMessagesService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
