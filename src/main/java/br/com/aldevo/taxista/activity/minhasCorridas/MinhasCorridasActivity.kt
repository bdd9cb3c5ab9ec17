/*
 * Hosts two swipeable tabs, a history list and a rides-under-review list, under a toolbar with an
 * up button. onCreate sets up the toolbar, shrinks the font scale and then builds the tabs.
 * configurarFragments links the TabLayout and ViewPager both ways: swipes move the tab indicator,
 * and tab taps move the pager.
 */
package br.com.aldevo.taxista.activity.minhasCorridas

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.WindowManager

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.adapter.SlidingTabPagerAdapter
import br.com.aldevo.taxista.common.BaseActivity
import br.com.aldevo.taxista.model.TabFragmentModel

import com.google.android.material.tabs.TabLayout

import java.util.ArrayList

class MinhasCorridasActivity : BaseActivity() {


    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    private val listaFragment = ArrayList<TabFragmentModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_minhas_corridas)
        setSupportActionBar(findViewById(R.id.toolbar_minhas_corridas) as Toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("Minhas Corridas")
        val config = resources.configuration
        adjustFontScale(config)
        tabLayout = findViewById(R.id.tab_corridas) as TabLayout
        viewPager = findViewById(R.id.pager_minhas_corridas) as ViewPager
        configurarFragments()
    }

    fun adjustFontScale(configuration: Configuration) {
        try {
            // Any font scale of 1.0 or more is clamped to 0.8, and smaller scales are left alone.
            // scaledDensity is rebuilt from the clamped value, so with density 2.0 text scales by
            // 1.6 instead of 2.0 or more. Any failure is swallowed and the system scale stays.
            if (configuration.fontScale >= 1.0) {
                configuration.fontScale = 0.8f
                val metrics: DisplayMetrics = resources.displayMetrics
                val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                display.getMetrics(metrics)
                metrics.scaledDensity = configuration.fontScale * metrics.density
                baseContext.resources.updateConfiguration(configuration, metrics)
            }
        } catch (ingnored: Exception) {
        }

    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        super.onOptionsItemSelected(menuItem)
        val i: Int = menuItem.getItemId()

        if (i == android.R.id.home) {
            onBackPressed()
        }

        // Every menu item is reported as handled, not only the up button.
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Lets this window dismiss a non-secure keyguard when it is shown.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
    }


    private fun configurarFragments() {

        listaFragment.add(TabFragmentModel(HistoricoFragment(), "Histórico",
                ContextCompat.getColor(this, R.color.primary_color), resources.getColor(R.color.branco)))
        listaFragment.add(TabFragmentModel(CorridasAnaliseFragment(), "Em Análise",
                ContextCompat.getColor(this, R.color.primary_color), resources.getColor(R.color.branco)))

        // With two tabs this is 1, so neither page is torn down while the other is shown.
        viewPager.offscreenPageLimit = listaFragment.size - 1
        viewPager.adapter = SlidingTabPagerAdapter(supportFragmentManager, listaFragment)

        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // Tabs are added in the same order as listaFragment, so tab position i matches pager page
        // i, which both listeners rely on.
        tabLayout.addTab((findViewById(R.id.tab_corridas) as TabLayout).newTab().setText(listaFragment.get(0).title))
        tabLayout.addTab((findViewById(R.id.tab_corridas) as TabLayout).newTab().setText(listaFragment.get(1).title))



        // Only tab selection moves the pager; reselecting or leaving a tab does nothing.
        tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.setCurrentItem(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

    }


}
