/*
 * Builds the notice presenter from a NoticeContract.View and a NoticeDataSource, each taken from a
 * Provider when get() is called. The view is resolved first, then the data source, and both go
 * with the module to provideNoticePresenter, which rejects a null presenter. Nothing is cached, so
 * every get() rebuilds the chain through the module.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.taxista.notice.NoticeContract;
import br.com.aldevo.taxista.notice.NoticeDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WaitingRideFragmentModule_ProvideNoticePresenterFactory implements Factory<NoticeContract.Presenter> {
    private final WaitingRideFragmentModule module;
    private final Provider<NoticeContract.View> viewProvider;
    /**
     * Deferred through a Provider so the data source is created only when a presenter is
     * requested.
     */
    private final Provider<NoticeDataSource> dataSourceProvider;

    public WaitingRideFragmentModule_ProvideNoticePresenterFactory(WaitingRideFragmentModule module, Provider<NoticeContract.View> viewProvider, Provider<NoticeDataSource> dataSourceProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public NoticeContract.Presenter get() {
        return provideNoticePresenter(this.module, this.viewProvider.get(), this.dataSourceProvider.get());
    }

    public static WaitingRideFragmentModule_ProvideNoticePresenterFactory create(WaitingRideFragmentModule module, Provider<NoticeContract.View> viewProvider, Provider<NoticeDataSource> dataSourceProvider) {
        return new WaitingRideFragmentModule_ProvideNoticePresenterFactory(module, viewProvider, dataSourceProvider);
    }

    public static NoticeContract.Presenter provideNoticePresenter(WaitingRideFragmentModule instance, NoticeContract.View view, NoticeDataSource dataSource) {
        // A null presenter throws NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideNoticePresenter(view, dataSource), "Cannot return null from a non-@Nullable @Provides method");
    }
}
