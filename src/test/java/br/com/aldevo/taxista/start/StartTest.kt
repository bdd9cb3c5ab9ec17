package br.com.aldevo.taxista.start

import br.com.aldevo.taxista.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** Each test's application starts Koin again, as the process's first start does. */
    @After
    fun stopKoin() = org.koin.core.context.stopKoin()

    @Test
    fun freshInstallLandsOnLogin() {
        assertEquals(LoginActivity::class.java, AppStart.launch().javaClass)
    }
}
