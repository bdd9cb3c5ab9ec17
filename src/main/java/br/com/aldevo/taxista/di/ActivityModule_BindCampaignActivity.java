/*
 * Lets dagger.android inject CampaignActivity: the nested subcomponent's factory is bound into a
 * multibound map keyed by the activity class, and the parent component's dispatching injector
 * looks that key up to build a subcomponent and inject the activity.
 */
package br.com.aldevo.taxista.di;

import br.com.aldevo.taxista.campaign.CampaignActivity;
import br.com.aldevo.taxista.campaign.di.CampaignActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_BindCampaignActivity.CampaignActivitySubcomponent.class)
public abstract class ActivityModule_BindCampaignActivity {
  private ActivityModule_BindCampaignActivity() {}

  @Binds
  @IntoMap
  @ClassKey(CampaignActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CampaignActivitySubcomponent.Factory builder);

  /**
   * Bindings from CampaignActivityModule are visible only inside this subcomponent and the
   * activity it injects.
   */
  @Subcomponent(modules = CampaignActivityModule.class)
  public interface CampaignActivitySubcomponent extends AndroidInjector<CampaignActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CampaignActivity> {}
  }
}
