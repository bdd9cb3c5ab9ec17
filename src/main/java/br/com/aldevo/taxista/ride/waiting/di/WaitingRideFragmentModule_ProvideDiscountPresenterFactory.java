/*
 * Builds the discount presenter for the waiting-ride screen from three collaborators pulled
 * through Providers. Each get() call resolves the view, ProfileService and ProfileDataSource
 * providers afresh, in that order, then hands them to the module's provideDiscountPresenter, and
 * the result is checked for null. No state is kept beyond the module and the three providers, and
 * nothing is cached between calls.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.taxista.profile.ProfileDataSource;
import br.com.aldevo.taxista.profile.ProfileService;
import br.com.aldevo.taxista.ride.waiting.discount.UpdateDiscountContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WaitingRideFragmentModule_ProvideDiscountPresenterFactory implements Factory<UpdateDiscountContract.Presenter> {
    private final WaitingRideFragmentModule module;
    /**
     * Providers are held rather than instances, so dependencies are fetched lazily at each get()
     * and not at construction.
     */
    private final Provider<UpdateDiscountContract.View> viewProvider;
    private final Provider<ProfileService> profileServiceProvider;
    private final Provider<ProfileDataSource> profileDataSourceProvider;

    public WaitingRideFragmentModule_ProvideDiscountPresenterFactory(WaitingRideFragmentModule module, Provider<UpdateDiscountContract.View> viewProvider, Provider<ProfileService> profileServiceProvider, Provider<ProfileDataSource> profileDataSourceProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
        this.profileServiceProvider = profileServiceProvider;
        this.profileDataSourceProvider = profileDataSourceProvider;
    }

    @Override
    public UpdateDiscountContract.Presenter get() {
        // The argument order must match the static method's parameters: view, service, data
        // source.
        return provideDiscountPresenter(this.module, this.viewProvider.get(), this.profileServiceProvider.get(), this.profileDataSourceProvider.get());
    }

    public static WaitingRideFragmentModule_ProvideDiscountPresenterFactory create(WaitingRideFragmentModule module, Provider<UpdateDiscountContract.View> viewProvider, Provider<ProfileService> profileServiceProvider, Provider<ProfileDataSource> profileDataSourceProvider) {
        return new WaitingRideFragmentModule_ProvideDiscountPresenterFactory(module, viewProvider, profileServiceProvider, profileDataSourceProvider);
    }

    public static UpdateDiscountContract.Presenter provideDiscountPresenter(WaitingRideFragmentModule instance, UpdateDiscountContract.View view, ProfileService profileService, ProfileDataSource profileDataSource) {
        // A null presenter from the module raises NullPointerException, but the dependencies
        // passed in are not null-checked here.
        return Preconditions.checkNotNull(instance.provideDiscountPresenter(view, profileService, profileDataSource), "Cannot return null from a non-@Nullable @Provides method");
    }
}
