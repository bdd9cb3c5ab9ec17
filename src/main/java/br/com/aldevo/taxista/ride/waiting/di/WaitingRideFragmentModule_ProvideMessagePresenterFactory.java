/*
 * Creates the messages presenter from a MessagesContract.View and a MessagesService, both obtained
 * through Providers at the moment get() runs. The view is resolved before the service, and both
 * are forwarded with the module to provideMessagePresenter, whose null check turns a null
 * presenter into an exception. Each call repeats the whole chain, so this class never reuses a
 * presenter.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.taxista.messages.MessagesContract;
import br.com.aldevo.taxista.messages.MessagesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WaitingRideFragmentModule_ProvideMessagePresenterFactory implements Factory<MessagesContract.Presenter> {
    private final WaitingRideFragmentModule module;
    private final Provider<MessagesContract.View> viewProvider;
    /**
     * Held as a Provider so the service is built only when a presenter is requested.
     */
    private final Provider<MessagesService> messagesServiceProvider;

    public WaitingRideFragmentModule_ProvideMessagePresenterFactory(WaitingRideFragmentModule module, Provider<MessagesContract.View> viewProvider, Provider<MessagesService> messagesServiceProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
        this.messagesServiceProvider = messagesServiceProvider;
    }

    @Override
    public MessagesContract.Presenter get() {
        return provideMessagePresenter(this.module, this.viewProvider.get(), this.messagesServiceProvider.get());
    }

    public static WaitingRideFragmentModule_ProvideMessagePresenterFactory create(WaitingRideFragmentModule module, Provider<MessagesContract.View> viewProvider, Provider<MessagesService> messagesServiceProvider) {
        return new WaitingRideFragmentModule_ProvideMessagePresenterFactory(module, viewProvider, messagesServiceProvider);
    }

    public static MessagesContract.Presenter provideMessagePresenter(WaitingRideFragmentModule instance, MessagesContract.View view, MessagesService localMessagesService) {
        // A null result from the module's method throws NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideMessagePresenter(view, localMessagesService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
