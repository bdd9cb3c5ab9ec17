/*
 * Produces CampaignContract.Presenter from CampaignActivityModule. It resolves the view and
 * service providers on each get, then calls the module's provideCampaignPresenter. The static
 * provideCampaignPresenter rejects a null result, so the presenter binding can never hand out
 * null. create stores the module and providers without touching them.
 */
package br.com.aldevo.taxista.campaign.di;

import br.com.aldevo.taxista.campaign.CampaignContract;
import br.com.aldevo.taxista.campaign.CampaignService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CampaignActivityModule_ProvideCampaignPresenterFactory implements Factory<CampaignContract.Presenter> {
  private final CampaignActivityModule module;

  private final Provider<CampaignContract.View> viewProvider;

  private final Provider<CampaignService> serviceProvider;

  public CampaignActivityModule_ProvideCampaignPresenterFactory(CampaignActivityModule module,
      Provider<CampaignContract.View> viewProvider, Provider<CampaignService> serviceProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CampaignContract.Presenter get() {
    // The view and service are looked up at this point, not when the factory is created, so both
    // bindings must be resolvable whenever get is called.
    return provideCampaignPresenter(module, viewProvider.get(), serviceProvider.get());
  }

  public static CampaignActivityModule_ProvideCampaignPresenterFactory create(
      CampaignActivityModule module, Provider<CampaignContract.View> viewProvider,
      Provider<CampaignService> serviceProvider) {
    return new CampaignActivityModule_ProvideCampaignPresenterFactory(module, viewProvider, serviceProvider);
  }

  public static CampaignContract.Presenter provideCampaignPresenter(
      CampaignActivityModule instance, CampaignContract.View view, CampaignService service) {
    // Throws a NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(instance.provideCampaignPresenter(view, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
