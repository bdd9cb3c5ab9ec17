/*
 * Yields a RideService from WaitingRideFragmentModule each time get() runs, with no caching in
 * this class, so whether instances repeat depends only on the module method.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.taxista.ride.service.RideService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WaitingRideFragmentModule_ProvideRideServiceFactory implements Factory<RideService> {
    private final WaitingRideFragmentModule module;

    public WaitingRideFragmentModule_ProvideRideServiceFactory(WaitingRideFragmentModule module) {
        this.module = module;
    }

    @Override
    public RideService get() {
        return provideRideService(this.module);
    }

    /**
     * create() does no more than call the constructor, so a null module fails only when get()
     * runs.
     */
    public static WaitingRideFragmentModule_ProvideRideServiceFactory create(WaitingRideFragmentModule module) {
        return new WaitingRideFragmentModule_ProvideRideServiceFactory(module);
    }

    public static RideService provideRideService(WaitingRideFragmentModule instance) {
        // A null RideService throws NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideRideService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
