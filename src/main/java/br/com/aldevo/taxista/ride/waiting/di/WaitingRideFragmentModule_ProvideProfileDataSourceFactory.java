/*
 * Supplies a ProfileDataSource from WaitingRideFragmentModule, which is the type the discount
 * presenter factory receives through its Provider. get() and the static method share one path, so
 * both reject null.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.taxista.profile.ProfileDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WaitingRideFragmentModule_ProvideProfileDataSourceFactory implements Factory<ProfileDataSource> {
    private final WaitingRideFragmentModule module;

    public WaitingRideFragmentModule_ProvideProfileDataSourceFactory(WaitingRideFragmentModule module) {
        this.module = module;
    }

    @Override
    public ProfileDataSource get() {
        return provideProfileDataSource(this.module);
    }

    /**
     * create() is a static shortcut for the constructor, and neither checks the module for null.
     */
    public static WaitingRideFragmentModule_ProvideProfileDataSourceFactory create(WaitingRideFragmentModule module) {
        return new WaitingRideFragmentModule_ProvideProfileDataSourceFactory(module);
    }

    public static ProfileDataSource provideProfileDataSource(WaitingRideFragmentModule instance) {
        // A null data source makes checkNotNull throw NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideProfileDataSource(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
