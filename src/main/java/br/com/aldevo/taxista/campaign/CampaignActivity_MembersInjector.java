/*
 * Injects CampaignActivity's presenter field. injectMembers fetches one presenter from the
 * provider and assigns it through the static helper, which needs package access to the field and
 * so keeps this class in the campaign package.
 */
package br.com.aldevo.taxista.campaign;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CampaignActivity_MembersInjector implements MembersInjector<CampaignActivity> {
  private final Provider<CampaignContract.Presenter> presenterProvider;

  public CampaignActivity_MembersInjector(Provider<CampaignContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CampaignActivity> create(
      Provider<CampaignContract.Presenter> presenterProvider) {
    return new CampaignActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CampaignActivity instance) {
    // Each call asks the provider again, so injecting twice may give the activity a different
    // presenter, depending on the binding's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CampaignActivity instance,
      CampaignContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
