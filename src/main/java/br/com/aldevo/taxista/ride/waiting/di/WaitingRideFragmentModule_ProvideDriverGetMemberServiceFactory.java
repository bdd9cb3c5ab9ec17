/*
 * Hands out the DriverGetMemberService created by WaitingRideFragmentModule, which is the type the
 * DriverGetMember presenter factory takes through its Provider. get() and the static method share
 * one path, so both apply the null check.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.taxista.drivergetmember.DriverGetMemberService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WaitingRideFragmentModule_ProvideDriverGetMemberServiceFactory implements Factory<DriverGetMemberService> {
    private final WaitingRideFragmentModule module;

    public WaitingRideFragmentModule_ProvideDriverGetMemberServiceFactory(WaitingRideFragmentModule module) {
        this.module = module;
    }

    @Override
    public DriverGetMemberService get() {
        return provideDriverGetMemberService(this.module);
    }

    public static WaitingRideFragmentModule_ProvideDriverGetMemberServiceFactory create(WaitingRideFragmentModule module) {
        return new WaitingRideFragmentModule_ProvideDriverGetMemberServiceFactory(module);
    }

    public static DriverGetMemberService provideDriverGetMemberService(WaitingRideFragmentModule instance) {
        // If the module returns null, NullPointerException is thrown with this message instead of
        // returning null.
        return Preconditions.checkNotNull(instance.provideDriverGetMemberService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
