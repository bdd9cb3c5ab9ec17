/*
 * Dagger factory that produces a MessagesPresenter from a view provider and a service provider.
 * create and newInstance let callers build the factory or a presenter directly, without going
 * through get().
 */
package br.com.aldevo.taxista.messages;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagesPresenter_Factory implements Factory<MessagesPresenter> {
  private final Provider<MessagesContract.View> viewProvider;

  private final Provider<MessagesService> serviceProvider;

  public MessagesPresenter_Factory(
      Provider<MessagesContract.View> viewProvider,
      Provider<MessagesService> serviceProvider) {
    this.viewProvider = viewProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MessagesPresenter get() {
    // Each call pulls the view first, then the service, and returns a new presenter; nothing is
    // cached between calls.
    return newInstance(viewProvider.get(), serviceProvider.get());
  }

  public static MessagesPresenter_Factory create(
      Provider<MessagesContract.View> viewProvider,
      Provider<MessagesService> serviceProvider) {
    return new MessagesPresenter_Factory(viewProvider, serviceProvider);
  }

  public static MessagesPresenter newInstance(MessagesContract.View view,
      MessagesService service) {
    return new MessagesPresenter(view, service);
  }
}
