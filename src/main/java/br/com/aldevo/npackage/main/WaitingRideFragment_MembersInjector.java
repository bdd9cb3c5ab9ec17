/*
 * Dagger members injector that fills five presenter fields of WaitingRideFragment from providers.
 * The constructor and create only store the providers; injectMembers calls each Provider.get and
 * hands the value to a matching static setter that assigns the fragment's field directly. Each
 * static setter can also be called alone to set a single field.
 */
package br.com.aldevo.npackage.main;

import br.com.aldevo.taxista.messages.MessagesContract;
import br.com.aldevo.taxista.messages.MessagesPresenter;
import br.com.aldevo.taxista.notice.NoticeContract;
import br.com.aldevo.taxista.ride.waiting.WaitingRideContract;
import br.com.aldevo.taxista.ride.waiting.discount.UpdateDiscountContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WaitingRideFragment_MembersInjector implements MembersInjector<WaitingRideFragment> {
  private final Provider<WaitingRideContract.Presenter> waitingRidePresenterProvider;

  private final Provider<MessagesContract.Presenter> messagePresenterProvider;

  private final Provider<UpdateDiscountContract.Presenter> discountPresenterProvider;

  private final Provider<NoticeContract.Presenter> noticePresenterProvider;

  /**
   * Kept apart from messagePresenterProvider: that one supplies the MessagesContract.Presenter
   * interface and this one the concrete MessagesPresenter type, each filling its own field.
   * Whether both give the same object depends on the component's bindings.
   */
  private final Provider<MessagesPresenter> messagesPresenterProvider;

  public WaitingRideFragment_MembersInjector(
      Provider<WaitingRideContract.Presenter> waitingRidePresenterProvider,
      Provider<MessagesContract.Presenter> messagePresenterProvider,
      Provider<UpdateDiscountContract.Presenter> discountPresenterProvider,
      Provider<NoticeContract.Presenter> noticePresenterProvider,
      Provider<MessagesPresenter> messagesPresenterProvider) {
    this.waitingRidePresenterProvider = waitingRidePresenterProvider;
    this.messagePresenterProvider = messagePresenterProvider;
    this.discountPresenterProvider = discountPresenterProvider;
    this.noticePresenterProvider = noticePresenterProvider;
    this.messagesPresenterProvider = messagesPresenterProvider;
  }

  public static MembersInjector<WaitingRideFragment> create(
      Provider<WaitingRideContract.Presenter> waitingRidePresenterProvider,
      Provider<MessagesContract.Presenter> messagePresenterProvider,
      Provider<UpdateDiscountContract.Presenter> discountPresenterProvider,
      Provider<NoticeContract.Presenter> noticePresenterProvider,
      Provider<MessagesPresenter> messagesPresenterProvider) {
    return new WaitingRideFragment_MembersInjector(waitingRidePresenterProvider, messagePresenterProvider, discountPresenterProvider, noticePresenterProvider, messagesPresenterProvider);
  }

  @Override
  public void injectMembers(WaitingRideFragment instance) {
    // Values are fetched at injection time, one get per field per call, in this order; if a
    // provider throws, the fields after it stay unset.
    injectWaitingRidePresenter(instance, waitingRidePresenterProvider.get());
    injectMessagePresenter(instance, messagePresenterProvider.get());
    injectDiscountPresenter(instance, discountPresenterProvider.get());
    injectNoticePresenter(instance, noticePresenterProvider.get());
    injectMessagesPresenter(instance, messagesPresenterProvider.get());
  }

  /**
   * Each setter writes the field directly, so these fields must be non-private and visible from
   * this package.
   */
  public static void injectWaitingRidePresenter(WaitingRideFragment instance,
      WaitingRideContract.Presenter waitingRidePresenter) {
    instance.waitingRidePresenter = waitingRidePresenter;
  }

  public static void injectMessagePresenter(WaitingRideFragment instance,
      MessagesContract.Presenter messagePresenter) {
    instance.messagePresenter = messagePresenter;
  }

  public static void injectDiscountPresenter(WaitingRideFragment instance,
      UpdateDiscountContract.Presenter discountPresenter) {
    instance.discountPresenter = discountPresenter;
  }

  public static void injectNoticePresenter(WaitingRideFragment instance,
      NoticeContract.Presenter noticePresenter) {
    instance.noticePresenter = noticePresenter;
  }

  public static void injectMessagesPresenter(WaitingRideFragment instance,
      MessagesPresenter messagesPresenter) {
    instance.messagesPresenter = messagesPresenter;
  }
}
