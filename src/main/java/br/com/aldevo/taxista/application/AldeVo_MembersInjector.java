/*
 * Injects the DispatchingAndroidInjector into AldeVo by pulling one value from a Provider per
 * injectMembers call and writing it straight into the field; the static method lets a component
 * inject without holding an instance of this class.
 */
package br.com.aldevo.taxista.application;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Assigns AldeVo's activityDispatchingAndroidInjector directly. That field has no access
 * modifier, so this class must stay in the same package.
 */
public final class AldeVo_MembersInjector implements MembersInjector<AldeVo> {
  private final Provider<DispatchingAndroidInjector<Object>>
      activityDispatchingAndroidInjectorProvider;

  public AldeVo_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> activityDispatchingAndroidInjectorProvider) {
    this.activityDispatchingAndroidInjectorProvider = activityDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<AldeVo> create(
      Provider<DispatchingAndroidInjector<Object>> activityDispatchingAndroidInjectorProvider) {
    return new AldeVo_MembersInjector(activityDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(AldeVo instance) {
    // Calls the provider at injection time, not at construction, so each injection gets whatever
    // the binding yields at that moment.
    injectActivityDispatchingAndroidInjector(instance, activityDispatchingAndroidInjectorProvider.get());
  }

  public static void injectActivityDispatchingAndroidInjector(AldeVo instance,
      DispatchingAndroidInjector<Object> activityDispatchingAndroidInjector) {
    instance.activityDispatchingAndroidInjector = activityDispatchingAndroidInjector;
  }
}
