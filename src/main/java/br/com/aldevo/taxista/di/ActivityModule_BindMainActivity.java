/*
 * Registers MainActivity with dagger.android through a subcomponent whose graph combines
 * MainActivityModule and FragmentModule, binding that subcomponent's factory into the map of
 * injector factories keyed by activity class.
 */
package br.com.aldevo.taxista.di;

import br.com.aldevo.npackage.main.MainActivity;
import br.com.aldevo.taxista.activity.di.MainActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_BindMainActivity.MainActivitySubcomponent.class)
public abstract class ActivityModule_BindMainActivity {
  private ActivityModule_BindMainActivity() {}

  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

  @Subcomponent(modules = {MainActivityModule.class, FragmentModule.class})
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
