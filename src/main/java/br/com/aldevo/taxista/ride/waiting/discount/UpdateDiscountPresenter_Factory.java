/*
 * Builds UpdateDiscountPresenter by calling its constructor directly rather than a module method.
 * get() draws the view, profile service and profile data source from their providers, in that
 * order, and passes them to newInstance. There is no null check here, because a constructor call
 * cannot yield null.
 */
package br.com.aldevo.taxista.ride.waiting.discount;

import br.com.aldevo.taxista.profile.ProfileDataSource;
import br.com.aldevo.taxista.profile.ProfileService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateDiscountPresenter_Factory implements Factory<UpdateDiscountPresenter> {
  private final Provider<UpdateDiscountContract.View> viewProvider;

  private final Provider<ProfileService> profileServiceProvider;

  private final Provider<ProfileDataSource> profileDataSourceProvider;

  public UpdateDiscountPresenter_Factory(Provider<UpdateDiscountContract.View> viewProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<ProfileDataSource> profileDataSourceProvider) {
    this.viewProvider = viewProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.profileDataSourceProvider = profileDataSourceProvider;
  }

  @Override
  public UpdateDiscountPresenter get() {
    // Each get() builds a new presenter, with fresh values taken from all three providers.
    return newInstance(viewProvider.get(), profileServiceProvider.get(), profileDataSourceProvider.get());
  }

  public static UpdateDiscountPresenter_Factory create(
      Provider<UpdateDiscountContract.View> viewProvider,
      Provider<ProfileService> profileServiceProvider,
      Provider<ProfileDataSource> profileDataSourceProvider) {
    return new UpdateDiscountPresenter_Factory(viewProvider, profileServiceProvider, profileDataSourceProvider);
  }

  public static UpdateDiscountPresenter newInstance(UpdateDiscountContract.View view,
      ProfileService profileService, ProfileDataSource profileDataSource) {
    // The arguments go into the constructor in the same order as newInstance receives them.
    return new UpdateDiscountPresenter(view, profileService, profileDataSource);
  }
}
