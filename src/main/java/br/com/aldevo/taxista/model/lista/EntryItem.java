package br.com.aldevo.taxista.model.lista;

/**
 * Item comum da lista com seções: título e subtítulo.
 */
public class EntryItem implements Item {

    public final String title;
    public final String subtitle;

    public EntryItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
