/*
 * Produces CampaignFormContract.View by passing the CampaignFormActivity from its provider to the
 * module's providesCampaignFormView. The result is checked for null before it is returned. The
 * view it yields is what the form presenter factory receives as its viewProvider value.
 */
package br.com.aldevo.taxista.campaign.di;

import br.com.aldevo.taxista.campaign.form.CampaignFormActivity;
import br.com.aldevo.taxista.campaign.form.CampaignFormContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CampaignFormActivityModule_ProvidesCampaignFormViewFactory implements Factory<CampaignFormContract.View> {
  private final CampaignFormActivityModule module;

  private final Provider<CampaignFormActivity> campaignFormActivityProvider;

  public CampaignFormActivityModule_ProvidesCampaignFormViewFactory(
      CampaignFormActivityModule module,
      Provider<CampaignFormActivity> campaignFormActivityProvider) {
    this.module = module;
    this.campaignFormActivityProvider = campaignFormActivityProvider;
  }

  @Override
  public CampaignFormContract.View get() {
    // The activity is looked up on each get rather than captured when the factory is created.
    return providesCampaignFormView(module, campaignFormActivityProvider.get());
  }

  public static CampaignFormActivityModule_ProvidesCampaignFormViewFactory create(
      CampaignFormActivityModule module,
      Provider<CampaignFormActivity> campaignFormActivityProvider) {
    return new CampaignFormActivityModule_ProvidesCampaignFormViewFactory(module, campaignFormActivityProvider);
  }

  public static CampaignFormContract.View providesCampaignFormView(
      CampaignFormActivityModule instance, CampaignFormActivity campaignFormActivity) {
    // Throws a NullPointerException with this message when the module returns null for the
    // activity.
    return Preconditions.checkNotNull(instance.providesCampaignFormView(campaignFormActivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
