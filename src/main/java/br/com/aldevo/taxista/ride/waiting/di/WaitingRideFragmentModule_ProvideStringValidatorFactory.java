/*
 * Supplies a StringValidator from WaitingRideFragmentModule, which is the type the DriverGetMember
 * presenter factory takes through its Provider. get() forwards to the static method, so both entry
 * points share the null check.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.taxista.util.string.StringValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WaitingRideFragmentModule_ProvideStringValidatorFactory implements Factory<StringValidator> {
    private final WaitingRideFragmentModule module;

    public WaitingRideFragmentModule_ProvideStringValidatorFactory(WaitingRideFragmentModule module) {
        this.module = module;
    }

    @Override
    public StringValidator get() {
        // Each call asks the module again, and nothing is stored but the module reference.
        return provideStringValidator(this.module);
    }

    public static WaitingRideFragmentModule_ProvideStringValidatorFactory create(WaitingRideFragmentModule module) {
        return new WaitingRideFragmentModule_ProvideStringValidatorFactory(module);
    }

    public static StringValidator provideStringValidator(WaitingRideFragmentModule instance) {
        // A null validator throws NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideStringValidator(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
