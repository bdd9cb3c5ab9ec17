/*
 * Builds CampaignFormPresenter instances for Dagger from a view provider and a CampaignService
 * provider. get resolves both providers on each call and passes the results to the constructor,
 * while the static newInstance skips providers and takes ready values.
 */
package br.com.aldevo.taxista.campaign.form;

import br.com.aldevo.taxista.campaign.CampaignService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CampaignFormPresenter_Factory implements Factory<CampaignFormPresenter> {
  private final Provider<CampaignFormContract.View> viewProvider;

  private final Provider<CampaignService> serviceProvider;

  public CampaignFormPresenter_Factory(Provider<CampaignFormContract.View> viewProvider,
      Provider<CampaignService> serviceProvider) {
    this.viewProvider = viewProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CampaignFormPresenter get() {
    // Both providers are queried, view first and then service, and a new presenter is constructed
    // on every call.
    return new CampaignFormPresenter(viewProvider.get(), serviceProvider.get());
  }

  public static CampaignFormPresenter_Factory create(
      Provider<CampaignFormContract.View> viewProvider, Provider<CampaignService> serviceProvider) {
    return new CampaignFormPresenter_Factory(viewProvider, serviceProvider);
  }

  public static CampaignFormPresenter newInstance(CampaignFormContract.View view,
      CampaignService service) {
    return new CampaignFormPresenter(view, service);
  }
}
