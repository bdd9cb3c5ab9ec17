package br.com.aldevo.taxista.di

import br.com.aldevo.taxista.application.AldeVo
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidInjectionModule::class,
        AppModule::class,
        ActivityModule::class])
interface VdtAppComponent {
    @Component.Builder
    interface Builder {
        /**
         * The AldeVo instance must be given before build() and is bound as it is.
         */
        @BindsInstance
        fun application(application: AldeVo): Builder
        fun build(): VdtAppComponent
    }
    fun inject(app: AldeVo)
}
