/*
 * Produces CampaignFormContract.Presenter from CampaignFormActivityModule. Each get resolves the
 * form view and the service, then calls the module's providesCampaignFormPresenter. A null result
 * from the module is rejected by the check in the static method. The form screen therefore gets
 * its presenter through the same view-plus-service pattern as the campaign screen.
 */
package br.com.aldevo.taxista.campaign.di;

import br.com.aldevo.taxista.campaign.CampaignService;
import br.com.aldevo.taxista.campaign.form.CampaignFormContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CampaignFormActivityModule_ProvidesCampaignFormPresenterFactory implements Factory<CampaignFormContract.Presenter> {
  private final CampaignFormActivityModule module;

  private final Provider<CampaignFormContract.View> viewProvider;

  private final Provider<CampaignService> serviceProvider;

  public CampaignFormActivityModule_ProvidesCampaignFormPresenterFactory(
      CampaignFormActivityModule module, Provider<CampaignFormContract.View> viewProvider,
      Provider<CampaignService> serviceProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CampaignFormContract.Presenter get() {
    // Both providers are resolved on every call, in the order view and then service.
    return providesCampaignFormPresenter(module, viewProvider.get(), serviceProvider.get());
  }

  public static CampaignFormActivityModule_ProvidesCampaignFormPresenterFactory create(
      CampaignFormActivityModule module, Provider<CampaignFormContract.View> viewProvider,
      Provider<CampaignService> serviceProvider) {
    return new CampaignFormActivityModule_ProvidesCampaignFormPresenterFactory(module, viewProvider, serviceProvider);
  }

  public static CampaignFormContract.Presenter providesCampaignFormPresenter(
      CampaignFormActivityModule instance, CampaignFormContract.View view,
      CampaignService service) {
    // Throws a NullPointerException with this message if the module returns null for the form
    // presenter.
    return Preconditions.checkNotNull(instance.providesCampaignFormPresenter(view, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
