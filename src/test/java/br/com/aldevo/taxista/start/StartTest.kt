package br.com.aldevo.taxista.start

import br.com.aldevo.taxista.login.LoginActivity
import br.com.aldevo.taxista.model.Taxista
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    // Taxista is a process-wide singleton: a login of an earlier test of this JVM would linger.
    @Before
    fun freshInstall() { Taxista.getInstance().isLogado = false }

    // Robolectric makes a new application, which starts Koin again, for every test of the JVM.
    @After
    fun stopKoin() = org.koin.core.context.stopKoin()

    @Test
    fun freshInstallLandsOnLogin() {
        assertEquals(LoginActivity::class.java, AppStart.launch().javaClass)
    }
}
