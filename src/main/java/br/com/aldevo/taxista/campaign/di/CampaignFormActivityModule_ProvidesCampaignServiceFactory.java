/*
 * Produces CampaignService for the form screen by calling
 * CampaignFormActivityModule.providesCampaignService on each get. The result is wrapped in a null
 * check. This binding is separate from the campaign screen's service factory, so each screen's
 * module decides its own service.
 */
package br.com.aldevo.taxista.campaign.di;

import br.com.aldevo.taxista.campaign.CampaignService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CampaignFormActivityModule_ProvidesCampaignServiceFactory implements Factory<CampaignService> {
  private final CampaignFormActivityModule module;

  public CampaignFormActivityModule_ProvidesCampaignServiceFactory(
      CampaignFormActivityModule module) {
    this.module = module;
  }

  @Override
  public CampaignService get() {
    return providesCampaignService(module);
  }

  public static CampaignFormActivityModule_ProvidesCampaignServiceFactory create(
      CampaignFormActivityModule module) {
    return new CampaignFormActivityModule_ProvidesCampaignServiceFactory(module);
  }

  public static CampaignService providesCampaignService(CampaignFormActivityModule instance) {
    // Throws a NullPointerException with this message if the module returns null, so dependents
    // never receive a null service.
    return Preconditions.checkNotNull(instance.providesCampaignService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
