/*
 * Builds CampaignPresenter instances from a view provider and a service provider. get resolves
 * both providers on every call and passes them to newInstance, and create only wraps the providers
 * without resolving anything.
 */
package br.com.aldevo.taxista.campaign;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CampaignPresenter_Factory implements Factory<CampaignPresenter> {
  private final Provider<CampaignContract.View> viewProvider;

  private final Provider<CampaignService> serviceProvider;

  public CampaignPresenter_Factory(Provider<CampaignContract.View> viewProvider,
      Provider<CampaignService> serviceProvider) {
    this.viewProvider = viewProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CampaignPresenter get() {
    // Both dependencies are resolved per call, so every get builds a new presenter with fresh
    // lookups.
    return newInstance(viewProvider.get(), serviceProvider.get());
  }

  public static CampaignPresenter_Factory create(
      Provider<CampaignContract.View> viewProvider,
      Provider<CampaignService> serviceProvider) {
    return new CampaignPresenter_Factory(viewProvider, serviceProvider);
  }

  public static CampaignPresenter newInstance(CampaignContract.View view,
      CampaignService service) {
    return new CampaignPresenter(view, service);
  }
}
