/*
 * Produces the DriverGetMember presenter by combining a view, a StringValidator and a
 * DriverGetMemberService supplied by Providers. get() reads each provider once per call, in that
 * order, and forwards the three values with the module to the static
 * provideDriverGetMemberPresenter, which rejects a null presenter. Only the module and the
 * providers are stored after construction, so every get() asks the module again.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.taxista.drivergetmember.DriverGetMemberContract;
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberService;
import br.com.aldevo.taxista.util.string.StringValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WaitingRideFragmentModule_ProvideDriverGetMemberPresenterFactory implements Factory<DriverGetMemberContract.Presenter> {
    private final WaitingRideFragmentModule module;
    private final Provider<DriverGetMemberContract.View> viewProvider;
    /**
     * The validator and service arrive through Providers, so their own creation is deferred until
     * a presenter is requested.
     */
    private final Provider<StringValidator> validatorProvider;
    private final Provider<DriverGetMemberService> serviceProvider;

    public WaitingRideFragmentModule_ProvideDriverGetMemberPresenterFactory(WaitingRideFragmentModule module, Provider<DriverGetMemberContract.View> viewProvider, Provider<StringValidator> validatorProvider, Provider<DriverGetMemberService> serviceProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
        this.validatorProvider = validatorProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public DriverGetMemberContract.Presenter get() {
        // Providers are resolved left to right, so if the view provider throws, the validator and
        // service are never created.
        return provideDriverGetMemberPresenter(this.module, this.viewProvider.get(), this.validatorProvider.get(), this.serviceProvider.get());
    }

    public static WaitingRideFragmentModule_ProvideDriverGetMemberPresenterFactory create(WaitingRideFragmentModule module, Provider<DriverGetMemberContract.View> viewProvider, Provider<StringValidator> validatorProvider, Provider<DriverGetMemberService> serviceProvider) {
        return new WaitingRideFragmentModule_ProvideDriverGetMemberPresenterFactory(module, viewProvider, validatorProvider, serviceProvider);
    }

    public static DriverGetMemberContract.Presenter provideDriverGetMemberPresenter(WaitingRideFragmentModule instance, DriverGetMemberContract.View view, StringValidator stringValidator, DriverGetMemberService service) {
        // A null presenter throws NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideDriverGetMemberPresenter(view, stringValidator, service), "Cannot return null from a non-@Nullable @Provides method");
    }
}
