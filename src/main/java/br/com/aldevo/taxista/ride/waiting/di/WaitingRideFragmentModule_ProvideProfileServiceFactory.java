/*
 * Supplies a ProfileService from WaitingRideFragmentModule, which is the type the discount
 * presenter factory pulls through its Provider. Each get() asks the module again.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.taxista.profile.ProfileService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WaitingRideFragmentModule_ProvideProfileServiceFactory implements Factory<ProfileService> {
    private final WaitingRideFragmentModule module;

    public WaitingRideFragmentModule_ProvideProfileServiceFactory(WaitingRideFragmentModule module) {
        this.module = module;
    }

    @Override
    public ProfileService get() {
        // Forwards to the static method so instance and static callers share the same null check.
        return provideProfileService(this.module);
    }

    public static WaitingRideFragmentModule_ProvideProfileServiceFactory create(WaitingRideFragmentModule module) {
        return new WaitingRideFragmentModule_ProvideProfileServiceFactory(module);
    }

    public static ProfileService provideProfileService(WaitingRideFragmentModule instance) {
        // A null result from the module throws NullPointerException with this message instead of
        // being returned.
        return Preconditions.checkNotNull(instance.provideProfileService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
