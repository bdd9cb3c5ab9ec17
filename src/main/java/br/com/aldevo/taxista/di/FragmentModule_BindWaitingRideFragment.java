/*
 * Declares a Dagger module that adds the WaitingRideFragment subcomponent's factory to the
 * class-keyed injector map, so a dispatcher holding that map can create a subcomponent using
 * WaitingRideFragmentModule for each fragment.
 */
package br.com.aldevo.taxista.di;

import br.com.aldevo.npackage.main.WaitingRideFragment;
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule;

import dagger.Binds;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_BindWaitingRideFragment.WaitingRideFragmentSubcomponent.class)
public abstract class FragmentModule_BindWaitingRideFragment {
    private FragmentModule_BindWaitingRideFragment() {
    }

    /**
     * Never called at run time; it tells Dagger to expose the subcomponent factory as an
     * AndroidInjector.Factory under the WaitingRideFragment.class key.
     */
    @Binds
    @IntoMap
    @ClassKey(WaitingRideFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            WaitingRideFragmentSubcomponent.Factory builder);

    @dagger.Subcomponent(modules = WaitingRideFragmentModule.class)
    public interface WaitingRideFragmentSubcomponent extends AndroidInjector<WaitingRideFragment> {
        @dagger.Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WaitingRideFragment> {
        }
    }
}
