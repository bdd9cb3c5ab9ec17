/*
 * Callback signalling that a screen's fragments have finished loading.
 */
package br.com.aldevo.taxista.listerners;

public interface ICarregouFragments {
    void carregouFragments();
}
