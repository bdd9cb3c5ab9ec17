/*
 * Screen contract that also exposes its fragment, typed by parameter F.
 */
package br.com.aldevo.taxista.interfaces;

public interface IFragment<F> extends ITela {
    F getFragment();
}
