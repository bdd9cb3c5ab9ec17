/*
 * Supplies the Dagger bindings for the driver get-member screen. The activity itself is bound as
 * the view, and the presenter is built from that view, a VDTStringValidator and a
 * DriverGetMemberServiceImpl.
 */
package br.com.aldevo.taxista.drivergetmember.di

import br.com.aldevo.taxista.drivergetmember.DriverGetMemberActivity
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberContract
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberPresenter
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberService
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberServiceImpl
import br.com.aldevo.taxista.util.string.StringValidator
import br.com.aldevo.taxista.util.string.VDTStringValidator

import dagger.Module
import dagger.Provides

@Module
class DriverGetMemberModule {

    @Provides
    fun provideDriverGetMemberView(activity: DriverGetMemberActivity): DriverGetMemberContract.View = activity

    @Provides
    fun provideStringValidator(): StringValidator = VDTStringValidator()

    @Provides
    fun provideService(): DriverGetMemberService = DriverGetMemberServiceImpl()

    /**
     * The parameters come from the providers above. None of them is scoped, so each request builds
     * a new validator, service and presenter.
     */
    @Provides
    fun provideDriverGetMemberPresenter(
        view: DriverGetMemberContract.View,
        validator: StringValidator,
        service: DriverGetMemberService
    ): DriverGetMemberContract.Presenter =
        DriverGetMemberPresenter(view, validator, service)
}
