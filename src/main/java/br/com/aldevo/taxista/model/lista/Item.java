package br.com.aldevo.taxista.model.lista;

/**
 * Classe responsável pela interface Item
 */
public interface Item {

    /**
     * Each list entry reports whether it is a section or an ordinary item.
     */
    public boolean isSection();
}
