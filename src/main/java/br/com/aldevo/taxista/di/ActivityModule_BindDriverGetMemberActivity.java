/*
 * Wires DriverGetMemberActivity into dagger.android: the factory for a subcomponent built from
 * DriverGetMemberModule joins the class-keyed map of injector factories, so injecting that
 * activity creates the subcomponent and fills the activity from its graph.
 */
package br.com.aldevo.taxista.di;

import br.com.aldevo.taxista.drivergetmember.DriverGetMemberActivity;
import br.com.aldevo.taxista.drivergetmember.di.DriverGetMemberModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_BindDriverGetMemberActivity.DriverGetMemberActivitySubcomponent.class)
public abstract class ActivityModule_BindDriverGetMemberActivity {
  private ActivityModule_BindDriverGetMemberActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DriverGetMemberActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DriverGetMemberActivitySubcomponent.Factory builder);

  @Subcomponent(modules = DriverGetMemberModule.class)
  public interface DriverGetMemberActivitySubcomponent extends AndroidInjector<DriverGetMemberActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DriverGetMemberActivity> {}
  }
}
