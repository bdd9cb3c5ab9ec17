/*
 * Produces CampaignService by delegating each get to
 * CampaignActivityModule.provideCampaignService. It wraps the result in a null check, so a module
 * that returns null fails at injection time instead of later.
 */
package br.com.aldevo.taxista.campaign.di;

import br.com.aldevo.taxista.campaign.CampaignService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CampaignActivityModule_ProvideCampaignServiceFactory implements Factory<CampaignService> {
  private final CampaignActivityModule module;

  public CampaignActivityModule_ProvideCampaignServiceFactory(CampaignActivityModule module) {
    this.module = module;
  }

  @Override
  public CampaignService get() {
    return provideCampaignService(module);
  }

  public static CampaignActivityModule_ProvideCampaignServiceFactory create(
      CampaignActivityModule module) {
    return new CampaignActivityModule_ProvideCampaignServiceFactory(module);
  }

  public static CampaignService provideCampaignService(CampaignActivityModule instance) {
    // Calls the module method on every get; whether the same service is reused depends only on
    // what the module returns.
    return Preconditions.checkNotNull(instance.provideCampaignService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
