/*
 * Serves a fixed array of tab fragments to a ViewPager. The page count equals the array length.
 * The callback fires whenever the last tab is instantiated.
 */
package br.com.aldevo.taxista.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import br.com.aldevo.taxista.listerners.ICarregouFragments;
import br.com.aldevo.taxista.model.TabFragmentModelDadosCompleto;

public class PagerAdapter extends FragmentPagerAdapter {

    private TabFragmentModelDadosCompleto[] fragments;
    private ICarregouFragments carregouFragments;

    public PagerAdapter(FragmentManager fm, ICarregouFragments carregouFragmentModels, TabFragmentModelDadosCompleto... fragmentModels) {
        super(fm);
        this.fragments = fragmentModels;
        this.carregouFragments = carregouFragmentModels;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment is taken from its model; the pager decides when to call this.
        return fragments[position].getFragment();
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    /**
     * The callback runs before super.instantiateItem, so the last fragment has not been added yet.
     * It can fire again each time the pager rebuilds the last page.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Avisa quando a última aba é instanciada
        if (position == fragments.length - 1 && carregouFragments != null) {
            carregouFragments.carregouFragments();
        }
        return super.instantiateItem(container, position);
    }
}
