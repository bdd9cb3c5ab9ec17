/*
 * Supplies UpdateDiscountContract.View from the same WaitingRideFragment type that the
 * waiting-ride view factory uses. The module's providesUpdateDiscountView receives the fragment on
 * each get(). The static helper wraps that call so that a null result becomes an exception.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.npackage.main.WaitingRideFragment;
import br.com.aldevo.taxista.ride.waiting.discount.UpdateDiscountContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WaitingRideFragmentModule_ProvidesUpdateDiscountViewFactory implements Factory<UpdateDiscountContract.View> {
  private final WaitingRideFragmentModule module;

  private final Provider<WaitingRideFragment> waitingRideFragmentProvider;

  public WaitingRideFragmentModule_ProvidesUpdateDiscountViewFactory(
      WaitingRideFragmentModule module, Provider<WaitingRideFragment> waitingRideFragmentProvider) {
    this.module = module;
    this.waitingRideFragmentProvider = waitingRideFragmentProvider;
  }

  @Override
  public UpdateDiscountContract.View get() {
    // Each call fetches the fragment anew and calls the module again, and no result is kept
    // between calls.
    return providesUpdateDiscountView(module, waitingRideFragmentProvider.get());
  }

  public static WaitingRideFragmentModule_ProvidesUpdateDiscountViewFactory create(
      WaitingRideFragmentModule module, Provider<WaitingRideFragment> waitingRideFragmentProvider) {
    return new WaitingRideFragmentModule_ProvidesUpdateDiscountViewFactory(module, waitingRideFragmentProvider);
  }

  public static UpdateDiscountContract.View providesUpdateDiscountView(
      WaitingRideFragmentModule instance, WaitingRideFragment waitingRideFragment) {
    // Throws a NullPointerException with this message if the module yields null, so consumers of
    // the discount view never receive null.
    return Preconditions.checkNotNull(instance.providesUpdateDiscountView(waitingRideFragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
