/*
 * Supplies the Dagger bindings for the waiting-ride subcomponent. The injected WaitingRideFragment
 * is returned as the View for the waiting-ride, messages, update-discount and notice contracts, so
 * each of those presenters calls back into that same fragment. Services, data sources and the
 * validator are created new inside their provider methods. Presenters receive them as parameters
 * that Dagger fills from the other providers here. No provider carries a scope annotation, so
 * Dagger runs a provider again for each place that requests its type.
 */
package br.com.aldevo.taxista.ride.waiting.di

import br.com.aldevo.npackage.main.WaitingRideFragment
import br.com.aldevo.taxista.driver.availability.AvailabilityService
import br.com.aldevo.taxista.driver.availability.AvailabilityServiceImpl
import br.com.aldevo.taxista.driver.availability.AvailabilityTimer
import br.com.aldevo.taxista.driver.availability.AvailabilityTimerImpl
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberContract
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberPresenter
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberService
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberServiceImpl
import br.com.aldevo.taxista.messages.MessageServiceImpl
import br.com.aldevo.taxista.messages.MessagesContract
import br.com.aldevo.taxista.messages.MessagesPresenter
import br.com.aldevo.taxista.messages.MessagesService
import br.com.aldevo.taxista.notice.NoticeContract
import br.com.aldevo.taxista.notice.NoticeDataSource
import br.com.aldevo.taxista.notice.NoticeDataSourceImpl
import br.com.aldevo.taxista.notice.NoticePresenter
import br.com.aldevo.taxista.profile.ProfileDataSource
import br.com.aldevo.taxista.profile.ProfileDataSourceImpl
import br.com.aldevo.taxista.profile.ProfileService
import br.com.aldevo.taxista.profile.ProfileServiceImpl
import br.com.aldevo.taxista.ride.service.RideService
import br.com.aldevo.taxista.ride.service.RideServiceImpl
import br.com.aldevo.taxista.ride.waiting.WaitingRideContract
import br.com.aldevo.taxista.ride.waiting.WaitingRidePresenter
import br.com.aldevo.taxista.ride.waiting.discount.UpdateDiscountContract
import br.com.aldevo.taxista.ride.waiting.discount.UpdateDiscountPresenter
import br.com.aldevo.taxista.util.string.StringValidator
import br.com.aldevo.taxista.util.string.VDTStringValidator
import dagger.Module
import dagger.Provides

@Module
class WaitingRideFragmentModule {

    /**
     * The fragment instance is the seed passed to the AndroidInjector builder, so this binding
     * constructs nothing; the other View providers below follow the same pattern.
     */
    @Provides
    fun provideWaitingRideView(waitingRideFragment: WaitingRideFragment): WaitingRideContract.View {
        return waitingRideFragment
    }

    @Provides
    fun provideAvailabilityService(): AvailabilityService {
        return AvailabilityServiceImpl()
    }

    @Provides
    fun provideRideService(): RideService {
        return RideServiceImpl()
    }

    @Provides
    fun provideAvailabilityTimer(): AvailabilityTimer {
        return AvailabilityTimerImpl()
    }

    /**
     * Dagger resolves all four arguments from this module's providers; because they are unscoped,
     * this presenter gets its own service and timer instances rather than ones shared with other
     * consumers.
     */
    @Provides
    fun provideWaitingRidePresenter(
        view: WaitingRideContract.View,
        availabilityService: AvailabilityService,
        rideService: RideService,
        availabilityTimer: AvailabilityTimer
    ): WaitingRideContract.Presenter {
        return WaitingRidePresenter(view, availabilityService, rideService, availabilityTimer)
    }

    @Provides
    fun provideMessagesView(waitingRideFragment: WaitingRideFragment): MessagesContract.View {
        return waitingRideFragment
    }

    @Provides
    fun provideMessagesService(): MessagesService {
        return MessageServiceImpl()
    }

    @Provides
    fun provideMessagePresenter(
        view: MessagesContract.View,
        messagesService: MessagesService
    ): MessagesContract.Presenter {
        return MessagesPresenter(view, messagesService)
    }

    @Provides
    fun providesUpdateDiscountView(waitingRideFragment: WaitingRideFragment):
            UpdateDiscountContract.View {
        return waitingRideFragment
    }

    @Provides
    fun provideProfileService(): ProfileService {
        return ProfileServiceImpl()
    }

    /**
     * ProfileDataSource comes from provideProfileDataSource further down, since declaration order
     * inside a module does not matter to Dagger.
     */
    @Provides
    fun provideDiscountPresenter(
        view: UpdateDiscountContract.View,
        profileService: ProfileService,
        profileDataSource: ProfileDataSource
    ): UpdateDiscountContract.Presenter {
        return UpdateDiscountPresenter(view, profileService, profileDataSource)
    }

    @Provides
    fun provideNoticeView(
        waitingRideFragment: WaitingRideFragment
    ): NoticeContract.View {
        return waitingRideFragment
    }

    /**
     * A new NoticeDataSourceImpl is created per request, so any state it holds is not shared with
     * other consumers.
     */
    @Provides
    fun provideNoticeDataSource(): NoticeDataSource {
        return NoticeDataSourceImpl()
    }

    @Provides
    fun provideNoticePresenter(
        view: NoticeContract.View,
        dataSource: NoticeDataSource
    ): NoticeContract.Presenter {
        return NoticePresenter(view, dataSource)
    }

    @Provides
    fun provideProfileDataSource(): ProfileDataSource {
        return ProfileDataSourceImpl()
    }

    /**
     * VDTStringValidator is bound to the StringValidator interface, which
     * provideDriverGetMemberPresenter consumes.
     */
    @Provides
    fun provideStringValidator(): StringValidator {
        return VDTStringValidator()
    }

    @Provides
    fun provideDriverGetMemberService(): DriverGetMemberService {
        return DriverGetMemberServiceImpl()
    }

    /**
     * The validator and member service come from provideStringValidator and
     * provideDriverGetMemberService, and each injection creates fresh instances of both.
     */
    @Provides
    fun provideDriverGetMemberPresenter(
        view: DriverGetMemberContract.View,
        validator: StringValidator,
        service: DriverGetMemberService
    ): DriverGetMemberContract.Presenter {
        return DriverGetMemberPresenter(view, validator, service)
    }

}
