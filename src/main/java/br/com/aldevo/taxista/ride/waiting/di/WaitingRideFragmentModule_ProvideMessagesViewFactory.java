/*
 * Turns the WaitingRideFragment into the MessagesContract.View that the messages presenter needs.
 * get() fetches the fragment from its Provider and passes it to the module's provideMessagesView,
 * so the view is whatever the module derives from that fragment, and a null result is rejected.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.npackage.main.WaitingRideFragment;
import br.com.aldevo.taxista.messages.MessagesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WaitingRideFragmentModule_ProvideMessagesViewFactory implements Factory<MessagesContract.View> {
    private final WaitingRideFragmentModule module;
    /**
     * The fragment is fetched through a Provider on every get() and is not captured at
     * construction.
     */
    private final Provider<WaitingRideFragment> waitingRideFragmentProvider;

    public WaitingRideFragmentModule_ProvideMessagesViewFactory(WaitingRideFragmentModule module, Provider<WaitingRideFragment> waitingRideFragmentProvider) {
        this.module = module;
        this.waitingRideFragmentProvider = waitingRideFragmentProvider;
    }

    @Override
    public MessagesContract.View get() {
        return provideMessagesView(this.module, this.waitingRideFragmentProvider.get());
    }

    public static WaitingRideFragmentModule_ProvideMessagesViewFactory create(WaitingRideFragmentModule module, Provider<WaitingRideFragment> waitingRideFragmentProvider) {
        return new WaitingRideFragmentModule_ProvideMessagesViewFactory(module, waitingRideFragmentProvider);
    }

    public static MessagesContract.View provideMessagesView(WaitingRideFragmentModule instance, WaitingRideFragment fragment) {
        // A null result from the module throws NullPointerException, while the fragment itself is
        // passed on unchecked.
        return Preconditions.checkNotNull(instance.provideMessagesView(fragment), "Cannot return null from a non-@Nullable @Provides method");
    }
}
