package br.com.aldevo.taxista.activity.deletion.data.remote

import android.content.pm.ApplicationInfo
import br.com.aldevo.npackage.di.createHttpLoggingInterceptor
import br.com.aldevo.npackage.di.createOkHttpClient
import br.com.aldevo.taxista.application.AldeVo
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The pieces that the data sources building their own Retrofit put together; the client and the
 * logging interceptor are the ones that Koin's network module creates.
 */
object RetrofitBuilder {
    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
        createHttpLoggingInterceptor().apply {
            if (((AldeVo.getAppContext()?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                level = HttpLoggingInterceptor.Level.NONE
            }
        }

    fun provideOkHttpClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
        createOkHttpClient(loggingInterceptor)

    fun provideOkHttpClientV1(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
        createOkHttpClient(loggingInterceptor)

    fun provideGsonConverterFactory(): GsonConverterFactory = GsonConverterFactory.create()
}
