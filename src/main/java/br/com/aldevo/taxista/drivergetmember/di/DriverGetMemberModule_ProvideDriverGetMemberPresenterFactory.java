/*
 * Produces DriverGetMemberContract.Presenter by delegating to
 * DriverGetMemberModule.provideDriverGetMemberPresenter. get draws the view, validator and service
 * from their providers and hands them, with the module, to the static helper, which calls the
 * module and rejects a null result. Callers see only the contract type, so which presenter class
 * is built is decided by the module.
 */
package br.com.aldevo.taxista.drivergetmember.di;

import br.com.aldevo.taxista.drivergetmember.DriverGetMemberContract;
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberService;
import br.com.aldevo.taxista.util.string.StringValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DriverGetMemberModule_ProvideDriverGetMemberPresenterFactory implements Factory<DriverGetMemberContract.Presenter> {
  /**
   * The module is held directly rather than through a provider, so every get uses the same module
   * instance.
   */
  private final DriverGetMemberModule module;

  private final Provider<DriverGetMemberContract.View> viewProvider;

  private final Provider<StringValidator> validatorProvider;

  private final Provider<DriverGetMemberService> serviceProvider;

  public DriverGetMemberModule_ProvideDriverGetMemberPresenterFactory(
      DriverGetMemberModule module, Provider<DriverGetMemberContract.View> viewProvider,
      Provider<StringValidator> validatorProvider,
      Provider<DriverGetMemberService> serviceProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.validatorProvider = validatorProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DriverGetMemberContract.Presenter get() {
    return provideDriverGetMemberPresenter(module, viewProvider.get(), validatorProvider.get(), serviceProvider.get());
  }

  public static DriverGetMemberModule_ProvideDriverGetMemberPresenterFactory create(
      DriverGetMemberModule module, Provider<DriverGetMemberContract.View> viewProvider,
      Provider<StringValidator> validatorProvider,
      Provider<DriverGetMemberService> serviceProvider) {
    return new DriverGetMemberModule_ProvideDriverGetMemberPresenterFactory(module, viewProvider, validatorProvider, serviceProvider);
  }

  public static DriverGetMemberContract.Presenter provideDriverGetMemberPresenter(
      DriverGetMemberModule instance, DriverGetMemberContract.View view, StringValidator validator,
      DriverGetMemberService service) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // a missing presenter fails when it is requested instead of later.
    DriverGetMemberContract.Presenter presenter = Preconditions.checkNotNull(instance.provideDriverGetMemberPresenter(view, validator, service), "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
