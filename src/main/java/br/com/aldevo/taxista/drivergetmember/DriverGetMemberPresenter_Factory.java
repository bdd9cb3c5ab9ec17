/*
 * Builds DriverGetMemberPresenter from a view, a string validator and a service. The factory keeps
 * three providers and, on every get, asks each for a value and passes them to the constructor in
 * that order; newInstance does the same with values already in hand.
 */
package br.com.aldevo.taxista.drivergetmember;

import br.com.aldevo.taxista.util.string.StringValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverGetMemberPresenter_Factory implements Factory<DriverGetMemberPresenter> {
  private final Provider<DriverGetMemberContract.View> viewProvider;

  private final Provider<StringValidator> validatorProvider;

  private final Provider<DriverGetMemberService> serviceProvider;

  public DriverGetMemberPresenter_Factory(Provider<DriverGetMemberContract.View> viewProvider,
      Provider<StringValidator> validatorProvider,
      Provider<DriverGetMemberService> serviceProvider) {
    this.viewProvider = viewProvider;
    this.validatorProvider = validatorProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DriverGetMemberPresenter get() {
    // Each provider is asked afresh per call, so whether presenters share a view, validator or
    // service depends on those providers.
    return new DriverGetMemberPresenter(viewProvider.get(), validatorProvider.get(), serviceProvider.get());
  }

  public static DriverGetMemberPresenter_Factory create(
      Provider<DriverGetMemberContract.View> viewProvider,
      Provider<StringValidator> validatorProvider,
      Provider<DriverGetMemberService> serviceProvider) {
    return new DriverGetMemberPresenter_Factory(viewProvider, validatorProvider, serviceProvider);
  }

  public static DriverGetMemberPresenter newInstance(DriverGetMemberContract.View view,
      StringValidator validator, DriverGetMemberService service) {
    return new DriverGetMemberPresenter(view, validator, service);
  }
}
