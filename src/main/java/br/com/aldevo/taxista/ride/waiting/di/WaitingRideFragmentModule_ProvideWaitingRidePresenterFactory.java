/*
 * Supplies the waiting-ride presenter to Dagger by delegating to WaitingRideFragmentModule's
 * presenter method. The constructor or create() stores the module and four providers. Each get()
 * pulls one value from every provider, in the order view, availability service, ride service,
 * timer. It passes them with the module to the static provideWaitingRidePresenter, which refuses a
 * null result. That static method can also be called directly with ready instances, skipping the
 * providers altogether.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.taxista.driver.availability.AvailabilityService;
import br.com.aldevo.taxista.driver.availability.AvailabilityTimer;
import br.com.aldevo.taxista.ride.service.RideService;
import br.com.aldevo.taxista.ride.waiting.WaitingRideContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WaitingRideFragmentModule_ProvideWaitingRidePresenterFactory implements Factory<WaitingRideContract.Presenter> {
  private final WaitingRideFragmentModule module;

  private final Provider<WaitingRideContract.View> viewProvider;

  private final Provider<AvailabilityService> availabilityServiceProvider;

  private final Provider<RideService> rideServiceProvider;

  private final Provider<AvailabilityTimer> availabilityTimerProvider;

  public WaitingRideFragmentModule_ProvideWaitingRidePresenterFactory(
      WaitingRideFragmentModule module,
      Provider<WaitingRideContract.View> viewProvider,
      Provider<AvailabilityService> availabilityServiceProvider,
      Provider<RideService> rideServiceProvider,
      Provider<AvailabilityTimer> availabilityTimerProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.availabilityServiceProvider = availabilityServiceProvider;
    this.rideServiceProvider = rideServiceProvider;
    this.availabilityTimerProvider = availabilityTimerProvider;
  }

  @Override
  public WaitingRideContract.Presenter get() {
    // Nothing is cached here, so every get() re-invokes all four providers and the module method
    // once each.
    return provideWaitingRidePresenter(module, viewProvider.get(), availabilityServiceProvider.get(), rideServiceProvider.get(), availabilityTimerProvider.get());
  }

  /**
   * Same as the constructor, and the arguments are not checked, so a null provider only fails
   * later when get() dereferences it.
   */
  public static WaitingRideFragmentModule_ProvideWaitingRidePresenterFactory create(
      WaitingRideFragmentModule module,
      Provider<WaitingRideContract.View> viewProvider,
      Provider<AvailabilityService> availabilityServiceProvider,
      Provider<RideService> rideServiceProvider,
      Provider<AvailabilityTimer> availabilityTimerProvider) {
    return new WaitingRideFragmentModule_ProvideWaitingRidePresenterFactory(module, viewProvider, availabilityServiceProvider, rideServiceProvider, availabilityTimerProvider);
  }

  public static WaitingRideContract.Presenter provideWaitingRidePresenter(
      WaitingRideFragmentModule instance,
      WaitingRideContract.View view,
      AvailabilityService availabilityService,
      RideService rideService,
      AvailabilityTimer availabilityTimer) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying this
    // message, so a null presenter never reaches an injection site.
    return Preconditions.checkNotNull(instance.provideWaitingRidePresenter(view, availabilityService, rideService, availabilityTimer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
