/*
 * Yields an AvailabilityTimer from WaitingRideFragmentModule each time get() is called. Nothing is
 * cached here, so whether instances repeat depends only on the module method.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.taxista.driver.availability.AvailabilityTimer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WaitingRideFragmentModule_ProvideAvailabilityTimerFactory implements Factory<AvailabilityTimer> {
    private final WaitingRideFragmentModule module;

    public WaitingRideFragmentModule_ProvideAvailabilityTimerFactory(WaitingRideFragmentModule module) {
        this.module = module;
    }

    @Override
    public AvailabilityTimer get() {
        return provideAvailabilityTimer(this.module);
    }

    /**
     * create() only calls the constructor, and neither checks the module for null, so a null
     * module fails later at get().
     */
    public static WaitingRideFragmentModule_ProvideAvailabilityTimerFactory create(WaitingRideFragmentModule module) {
        return new WaitingRideFragmentModule_ProvideAvailabilityTimerFactory(module);
    }

    public static AvailabilityTimer provideAvailabilityTimer(WaitingRideFragmentModule instance) {
        // A null return from the module throws NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideAvailabilityTimer(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
