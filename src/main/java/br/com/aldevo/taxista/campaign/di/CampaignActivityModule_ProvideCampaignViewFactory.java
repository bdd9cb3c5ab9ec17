/*
 * Produces CampaignContract.View from the module and a CampaignActivity provider. Each get
 * resolves the activity first, then passes it to the module's provideCampaignView. The static
 * method rejects a null view, so a null result fails while the presenter graph is being built.
 */
package br.com.aldevo.taxista.campaign.di;

import br.com.aldevo.taxista.campaign.CampaignActivity;
import br.com.aldevo.taxista.campaign.CampaignContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CampaignActivityModule_ProvideCampaignViewFactory implements Factory<CampaignContract.View> {
  private final CampaignActivityModule module;

  private final Provider<CampaignActivity> campaignActivityProvider;

  public CampaignActivityModule_ProvideCampaignViewFactory(CampaignActivityModule module,
      Provider<CampaignActivity> campaignActivityProvider) {
    this.module = module;
    this.campaignActivityProvider = campaignActivityProvider;
  }

  @Override
  public CampaignContract.View get() {
    // The activity is resolved on each call, so the view binding always reflects the activity the
    // provider currently supplies.
    return provideCampaignView(module, campaignActivityProvider.get());
  }

  public static CampaignActivityModule_ProvideCampaignViewFactory create(
      CampaignActivityModule module, Provider<CampaignActivity> campaignActivityProvider) {
    return new CampaignActivityModule_ProvideCampaignViewFactory(module, campaignActivityProvider);
  }

  public static CampaignContract.View provideCampaignView(CampaignActivityModule instance,
      CampaignActivity campaignActivity) {
    // Throws a NullPointerException with this message when the module maps the activity to null.
    return Preconditions.checkNotNull(instance.provideCampaignView(campaignActivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
