/*
 * Turns the WaitingRideFragment into the NoticeContract.View that the notice presenter takes.
 * get() pulls the fragment from its Provider and hands it to the module's provideNoticeView,
 * rejecting a null result.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.npackage.main.WaitingRideFragment;
import br.com.aldevo.taxista.notice.NoticeContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WaitingRideFragmentModule_ProvideNoticeViewFactory implements Factory<NoticeContract.View> {
    private final WaitingRideFragmentModule module;
    /**
     * Resolved on each get() and not at construction, so the fragment used is the one available at
     * call time.
     */
    private final Provider<WaitingRideFragment> waitingRideFragmentProvider;

    public WaitingRideFragmentModule_ProvideNoticeViewFactory(WaitingRideFragmentModule module, Provider<WaitingRideFragment> waitingRideFragmentProvider) {
        this.module = module;
        this.waitingRideFragmentProvider = waitingRideFragmentProvider;
    }

    @Override
    public NoticeContract.View get() {
        return provideNoticeView(this.module, this.waitingRideFragmentProvider.get());
    }

    public static WaitingRideFragmentModule_ProvideNoticeViewFactory create(WaitingRideFragmentModule module, Provider<WaitingRideFragment> waitingRideFragmentProvider) {
        return new WaitingRideFragmentModule_ProvideNoticeViewFactory(module, waitingRideFragmentProvider);
    }

    public static NoticeContract.View provideNoticeView(WaitingRideFragmentModule instance, WaitingRideFragment fragment) {
        // A null result from the module throws NullPointerException, and the fragment argument is
        // not checked here.
        return Preconditions.checkNotNull(instance.provideNoticeView(fragment), "Cannot return null from a non-@Nullable @Provides method");
    }
}
