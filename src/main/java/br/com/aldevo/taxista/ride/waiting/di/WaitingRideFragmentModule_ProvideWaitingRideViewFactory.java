/*
 * Supplies WaitingRideContract.View by having WaitingRideFragmentModule turn a WaitingRideFragment
 * into the view. get() fetches the fragment from its provider and hands it, with the module, to
 * the static provideWaitingRideView, which throws instead of returning null.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.npackage.main.WaitingRideFragment;
import br.com.aldevo.taxista.ride.waiting.WaitingRideContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WaitingRideFragmentModule_ProvideWaitingRideViewFactory implements Factory<WaitingRideContract.View> {
  private final WaitingRideFragmentModule module;

  private final Provider<WaitingRideFragment> waitingRideFragmentProvider;

  public WaitingRideFragmentModule_ProvideWaitingRideViewFactory(
      WaitingRideFragmentModule module,
      Provider<WaitingRideFragment> waitingRideFragmentProvider) {
    this.module = module;
    this.waitingRideFragmentProvider = waitingRideFragmentProvider;
  }

  @Override
  public WaitingRideContract.View get() {
    // The fragment provider is asked again on every call, and the resulting view is not cached.
    return provideWaitingRideView(module, waitingRideFragmentProvider.get());
  }

  public static WaitingRideFragmentModule_ProvideWaitingRideViewFactory create(
      WaitingRideFragmentModule module,
      Provider<WaitingRideFragment> waitingRideFragmentProvider) {
    return new WaitingRideFragmentModule_ProvideWaitingRideViewFactory(module, waitingRideFragmentProvider);
  }

  public static WaitingRideContract.View provideWaitingRideView(WaitingRideFragmentModule instance,
      WaitingRideFragment waitingRideFragment) {
    // A null from the module becomes a NullPointerException with this message instead of a null
    // view.
    return Preconditions.checkNotNull(instance.provideWaitingRideView(waitingRideFragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
