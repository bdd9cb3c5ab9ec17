/*
 * Shows a card screen with two swipeable pages, SaldoCartaoFragment and ExtratoCartaoFragment,
 * each paired with a tab. onCreate sets a toolbar with an up arrow and shrinks the font scale. It
 * then builds listaFragment, which feeds both the pager adapter and the tab titles. Listeners in
 * both directions keep the pager and the tab layout in step.
 */
package br.com.aldevo.taxista.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.adapter.SlidingTabPagerAdapter
import br.com.aldevo.taxista.common.BaseActivity
import br.com.aldevo.taxista.fragment.CartaoVdt.ExtratoCartaoFragment
import br.com.aldevo.taxista.fragment.CartaoVdt.SaldoCartaoFragment
import br.com.aldevo.taxista.model.TabFragmentModel

import com.google.android.material.tabs.TabLayout

class CartaoVDTActivity : BaseActivity() {

    /**
     * The pager adapter and the tab titles share this list, so index 0 and index 1 must stay in
     * the same order as the tabs added below.
     */
    private val listaFragment = ArrayList<TabFragmentModel>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cartao_vdt)
        setSupportActionBar(findViewById(R.id.toolbar_cartao))

        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)


        val configuration = resources.configuration
        adjustFontScale(configuration)

        configurarFragments()
    }

    // Reduz a escala da fonte para 0.8 quando ela for 1.0 ou maior
    fun adjustFontScale(configuration: Configuration) {

        try {
            // Only scales of 1.0 or more are cut, so a user who chose a smaller scale keeps it.
            // For example, 1.3 becomes 0.8.
            if (configuration.fontScale >= 1.0) {
                configuration.fontScale = 0.8f
                val metrics: DisplayMetrics = resources.displayMetrics
                val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.defaultDisplay.getMetrics(metrics)
                // Text sizes in sp use scaledDensity, so it is recomputed from the new scale. With
                // a density of 2.0 it becomes 0.8 × 2.0 = 1.6.
                metrics.scaledDensity = configuration.fontScale * metrics.density
                baseContext.resources.updateConfiguration(configuration, metrics)
            }
        } catch (e: Exception) {
        }

    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        super.onOptionsItemSelected(menuItem)

        // Only the up arrow acts, as back. Returning true marks every item as handled.
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Asks the system to dismiss a non-secure keyguard once the window is attached.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
    }

    private fun configurarFragments() {

        listaFragment.add(
            TabFragmentModel(
                SaldoCartaoFragment(),
                resources.getString(R.string.meu_cartao),
                ContextCompat.getColor(this, R.color.primary_color),
                resources.getColor(R.color.branco)
            )
        )
        listaFragment.add(
            TabFragmentModel(
                ExtratoCartaoFragment(),
                resources.getString(R.string.extrato),
                ContextCompat.getColor(this, R.color.primary_color),
                resources.getColor(R.color.branco)
            )
        )

        // With two pages this is 1, so the neighbouring page stays alive and no fragment is
        // recreated when switching.
        findViewById<ViewPager>(R.id.pager_movimento_cartao).offscreenPageLimit =
            listaFragment.size - 1
        findViewById<ViewPager>(R.id.pager_movimento_cartao).adapter =
            SlidingTabPagerAdapter(supportFragmentManager, listaFragment)

        // Swiping the pager moves the tab indicator, and the tab listener below covers the other
        // direction.
        findViewById<ViewPager>(R.id.pager_movimento_cartao).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tab_movimento_cartao))
        )

        // Tabs are added by hand, one per list entry, so a new page also needs a new tab here.
        findViewById<TabLayout>(R.id.tab_movimento_cartao).addTab(
            findViewById<TabLayout>(
                R.id.tab_movimento_cartao
            ).newTab().setText(listaFragment[0].title)
        )
        findViewById<TabLayout>(R.id.tab_movimento_cartao).addTab(
            findViewById<TabLayout>(
                R.id.tab_movimento_cartao
            ).newTab().setText(listaFragment[1].title)
        )


        findViewById<TabLayout>(R.id.tab_movimento_cartao).setOnTabSelectedListener(object :

            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // This works because tab positions match page positions one to one.
                findViewById<ViewPager>(R.id.pager_movimento_cartao).currentItem = tab.position
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

    }

}
