/*
 * A section header row with a fixed title; isSection returns true so a list can tell it apart from
 * an EntryItem.
 */
package br.com.aldevo.taxista.model.lista;

/**
 * Cabeçalho de seção da lista.
 */
public class SectionItem implements Item {

    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
