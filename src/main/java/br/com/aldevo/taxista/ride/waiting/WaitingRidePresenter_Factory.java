/*
 * Builds WaitingRidePresenter objects for Dagger from four providers: the view, the availability
 * service, the ride service and the availability timer. create stores the providers in a new
 * factory. Each get call then asks every provider for a value and passes the four results, in
 * constructor order, to a new presenter. newInstance skips the providers and constructs a
 * presenter directly from arguments that are already resolved.
 */
package br.com.aldevo.taxista.ride.waiting;

import br.com.aldevo.taxista.driver.availability.AvailabilityService;
import br.com.aldevo.taxista.driver.availability.AvailabilityTimer;
import br.com.aldevo.taxista.ride.service.RideService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WaitingRidePresenter_Factory implements Factory<WaitingRidePresenter> {
  /**
   * Providers are held unresolved, so each dependency is fetched only when get runs; whether
   * repeated fetches yield the same object depends on how each provider is scoped.
   */
  private final Provider<WaitingRideContract.View> viewProvider;

  private final Provider<AvailabilityService> availabilityServiceProvider;

  private final Provider<RideService> serviceProvider;

  private final Provider<AvailabilityTimer> availabilityTimerProvider;

  public WaitingRidePresenter_Factory(
      Provider<WaitingRideContract.View> viewProvider,
      Provider<AvailabilityService> availabilityServiceProvider,
      Provider<RideService> serviceProvider,
      Provider<AvailabilityTimer> availabilityTimerProvider) {
    this.viewProvider = viewProvider;
    this.availabilityServiceProvider = availabilityServiceProvider;
    this.serviceProvider = serviceProvider;
    this.availabilityTimerProvider = availabilityTimerProvider;
  }

  @Override
  public WaitingRidePresenter get() {
    // Each call resolves all four providers again and returns a new presenter; the arguments are
    // positional, so their order must match the WaitingRidePresenter constructor.
    return new WaitingRidePresenter(
        viewProvider.get(),
        availabilityServiceProvider.get(),
        serviceProvider.get(),
        availabilityTimerProvider.get());
  }

  public static WaitingRidePresenter_Factory create(
      Provider<WaitingRideContract.View> viewProvider,
      Provider<AvailabilityService> availabilityServiceProvider,
      Provider<RideService> serviceProvider,
      Provider<AvailabilityTimer> availabilityTimerProvider) {
    return new WaitingRidePresenter_Factory(
        viewProvider, availabilityServiceProvider, serviceProvider, availabilityTimerProvider);
  }

  public static WaitingRidePresenter newInstance(
      WaitingRideContract.View view,
      AvailabilityService availabilityService,
      RideService service,
      AvailabilityTimer availabilityTimer) {
    return new WaitingRidePresenter(view, availabilityService, service, availabilityTimer);
  }
}
