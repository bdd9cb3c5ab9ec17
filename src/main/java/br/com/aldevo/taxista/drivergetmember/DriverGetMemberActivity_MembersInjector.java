/*
 * Fills DriverGetMemberActivity's presenter field: injectMembers takes one presenter from the
 * provider on each call and passes it to injectPresenter, which assigns the field directly, so
 * that field must be reachable from this package.
 */
package br.com.aldevo.taxista.drivergetmember;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DriverGetMemberActivity_MembersInjector implements MembersInjector<DriverGetMemberActivity> {
  private final Provider<DriverGetMemberContract.Presenter> presenterProvider;

  public DriverGetMemberActivity_MembersInjector(
      Provider<DriverGetMemberContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DriverGetMemberActivity> create(
      Provider<DriverGetMemberContract.Presenter> presenterProvider) {
    return new DriverGetMemberActivity_MembersInjector(presenterProvider);}

  @Override
  public void injectMembers(DriverGetMemberActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DriverGetMemberActivity instance,
      DriverGetMemberContract.Presenter presenter) {
    // A later injection overwrites any presenter set earlier.
    instance.presenter = presenter;
  }
}
