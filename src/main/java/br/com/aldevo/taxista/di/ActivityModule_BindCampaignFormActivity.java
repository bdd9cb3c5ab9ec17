/*
 * Connects CampaignFormActivity to dagger.android injection by adding its own subcomponent's
 * factory to the map of injector factories keyed by activity class, which the dispatching injector
 * reads when the activity is injected.
 */
package br.com.aldevo.taxista.di;

import br.com.aldevo.taxista.campaign.di.CampaignFormActivityModule;
import br.com.aldevo.taxista.campaign.form.CampaignFormActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_BindCampaignFormActivity.CampaignFormActivitySubcomponent.class)
public abstract class ActivityModule_BindCampaignFormActivity {
  private ActivityModule_BindCampaignFormActivity() {}

  /**
   * A second entry under the same class key would make the map binding fail, so each activity
   * class can be registered only once.
   */
  @Binds
  @IntoMap
  @ClassKey(CampaignFormActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CampaignFormActivitySubcomponent.Factory builder);

  @Subcomponent(modules = CampaignFormActivityModule.class)
  public interface CampaignFormActivitySubcomponent extends AndroidInjector<CampaignFormActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CampaignFormActivity> {}
  }
}
