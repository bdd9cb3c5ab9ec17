/*
 * Base fragment that meets FragmentDadosCompleto's getFragment by returning itself. Subclasses
 * implement the interface's other members.
 */
package br.com.aldevo.taxista.model;

import androidx.fragment.app.Fragment;

import br.com.aldevo.taxista.interfaces.FragmentDadosCompleto;

public abstract class TabFragmentModelDadosCompleto extends Fragment implements FragmentDadosCompleto {
    @Override
    public Fragment getFragment() {
        return this;
    }
}
