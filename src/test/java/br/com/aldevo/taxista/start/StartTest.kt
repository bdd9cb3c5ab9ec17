package br.com.aldevo.taxista.start

import br.com.aldevo.taxista.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun freshInstallLandsOnLogin() {
        assertEquals(LoginActivity::class.java, AppStart.launch().javaClass)
    }
}
