/*
 * Obtains the DriverGetMemberContract.View by passing the activity from its provider to
 * DriverGetMemberModule.provideDriverGetMemberView, so the view contract is whatever the module
 * builds from that activity. The constructor and create only store the module and the provider;
 * nothing is built until get runs.
 */
package br.com.aldevo.taxista.drivergetmember.di;

import br.com.aldevo.taxista.drivergetmember.DriverGetMemberActivity;
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DriverGetMemberModule_ProvideDriverGetMemberViewFactory implements Factory<DriverGetMemberContract.View> {
  private final DriverGetMemberModule module;

  private final Provider<DriverGetMemberActivity> activityProvider;

  public DriverGetMemberModule_ProvideDriverGetMemberViewFactory(
      DriverGetMemberModule module, Provider<DriverGetMemberActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public DriverGetMemberContract.View get() {
    // The activity is fetched from the provider on each get, not captured when the factory is
    // built.
    return provideDriverGetMemberView(module, activityProvider.get());
  }

  public static DriverGetMemberModule_ProvideDriverGetMemberViewFactory create(
      DriverGetMemberModule module, Provider<DriverGetMemberActivity> activityProvider) {
    return new DriverGetMemberModule_ProvideDriverGetMemberViewFactory(module, activityProvider);
  }

  public static DriverGetMemberContract.View provideDriverGetMemberView(DriverGetMemberModule instance,
      DriverGetMemberActivity activity) {
    // A null from the module makes checkNotNull throw a NullPointerException with this message
    // instead of handing out a null view.
    DriverGetMemberContract.View view = Preconditions.checkNotNull(instance.provideDriverGetMemberView(activity), "Cannot return null from a non-@Nullable @Provides method");
    return view;
  }
}
