/*
 * Dagger factory that produces a NoticePresenter from a view provider and a data-source provider.
 * The static create and newInstance methods let callers build the factory itself or a presenter
 * directly, without going through get().
 */
package br.com.aldevo.taxista.notice;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoticePresenter_Factory implements Factory<NoticePresenter> {
  private final Provider<NoticeContract.View> viewProvider;

  private final Provider<NoticeDataSource> dataSourceProvider;

  public NoticePresenter_Factory(
      Provider<NoticeContract.View> viewProvider,
      Provider<NoticeDataSource> dataSourceProvider) {
    this.viewProvider = viewProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public NoticePresenter get() {
    // Reads the view first, then the data source, on every call, so each call returns a new
    // presenter.
    return newInstance(viewProvider.get(), dataSourceProvider.get());
  }

  public static NoticePresenter_Factory create(
      Provider<NoticeContract.View> viewProvider,
      Provider<NoticeDataSource> dataSourceProvider) {
    return new NoticePresenter_Factory(viewProvider, dataSourceProvider);
  }

  public static NoticePresenter newInstance(NoticeContract.View view,
      NoticeDataSource dataSource) {
    return new NoticePresenter(view, dataSource);
  }
}
