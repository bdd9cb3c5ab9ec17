/*
 * Fills the presenter field of a CampaignFormActivity for Dagger. injectMembers takes one
 * presenter from the provider and assigns it through the static injectPresenter, which can also be
 * called directly with a ready presenter.
 */
package br.com.aldevo.taxista.campaign.form;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CampaignFormActivity_MembersInjector implements MembersInjector<CampaignFormActivity> {
  private final Provider<CampaignFormContract.Presenter> presenterProvider;

  public CampaignFormActivity_MembersInjector(
      Provider<CampaignFormContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CampaignFormActivity> create(
      Provider<CampaignFormContract.Presenter> presenterProvider) {
    return new CampaignFormActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CampaignFormActivity instance) {
    // The provider is asked again on every injection, so whether activities share a presenter
    // depends on that provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CampaignFormActivity instance,
      CampaignFormContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
