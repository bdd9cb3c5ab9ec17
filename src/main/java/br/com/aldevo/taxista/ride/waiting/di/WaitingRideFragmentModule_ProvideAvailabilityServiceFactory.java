/*
 * Supplies an AvailabilityService on demand by asking the WaitingRideFragmentModule for one and
 * refusing a null result. get() forwards to the static provideAvailabilityService, so callers
 * using the factory instance and callers using the static method both get the same null check.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.taxista.driver.availability.AvailabilityService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WaitingRideFragmentModule_ProvideAvailabilityServiceFactory implements Factory<AvailabilityService> {
    private final WaitingRideFragmentModule module;

    public WaitingRideFragmentModule_ProvideAvailabilityServiceFactory(WaitingRideFragmentModule module) {
        this.module = module;
    }

    @Override
    public AvailabilityService get() {
        return provideAvailabilityService(this.module);
    }

    public static WaitingRideFragmentModule_ProvideAvailabilityServiceFactory create(WaitingRideFragmentModule module) {
        return new WaitingRideFragmentModule_ProvideAvailabilityServiceFactory(module);
    }

    public static AvailabilityService provideAvailabilityService(WaitingRideFragmentModule instance) {
        // If the module returns null, a NullPointerException with this message is thrown instead
        // of reaching the caller.
        return Preconditions.checkNotNull(instance.provideAvailabilityService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
