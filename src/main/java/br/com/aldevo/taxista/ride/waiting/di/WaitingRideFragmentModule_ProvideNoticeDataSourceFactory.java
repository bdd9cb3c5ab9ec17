/*
 * Supplies a NoticeDataSource from WaitingRideFragmentModule, which is the type the notice
 * presenter factory takes through its Provider. get() forwards to the static method, so either
 * entry point gets the null check.
 */
package br.com.aldevo.taxista.ride.waiting.di;

import br.com.aldevo.taxista.notice.NoticeDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WaitingRideFragmentModule_ProvideNoticeDataSourceFactory implements Factory<NoticeDataSource> {
    private final WaitingRideFragmentModule module;

    public WaitingRideFragmentModule_ProvideNoticeDataSourceFactory(WaitingRideFragmentModule module) {
        this.module = module;
    }

    @Override
    public NoticeDataSource get() {
        return provideNoticeDataSource(this.module);
    }

    /**
     * create() only calls the constructor, so a null module surfaces later as an exception from
     * get().
     */
    public static WaitingRideFragmentModule_ProvideNoticeDataSourceFactory create(WaitingRideFragmentModule module) {
        return new WaitingRideFragmentModule_ProvideNoticeDataSourceFactory(module);
    }

    public static NoticeDataSource provideNoticeDataSource(WaitingRideFragmentModule instance) {
        // A null data source throws NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideNoticeDataSource(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
