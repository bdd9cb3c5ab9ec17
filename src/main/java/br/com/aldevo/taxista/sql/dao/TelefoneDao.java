/*
 * Maps Telefone entities to and from rows of a two-column TELEFONE table, and supplies the DDL
 * that DataBase runs at creation.
 */
package br.com.aldevo.taxista.sql.dao;

import android.content.ContentValues;
import android.content.Context;

import br.com.aldevo.taxista.model.sql.Telefone;

/**
 * Dao para a tabela Telefone
 */
public class TelefoneDao extends Dao<Telefone> {

    private static final String NOME_TABELA = "TELEFONE";

    public static final String COLUNA_ID = "id";
    public static final String COLUNA_TELEFONE = "telefone";

    /**
     * No PRIMARY KEY is declared, so nothing stops two rows from sharing an id, even though
     * getNomeColunaPrimaryKey reports id as the key column.
     */
    public static final String SCRIPT_CRIACAO_TABELA =
            "CREATE TABLE IF NOT EXISTS " + NOME_TABELA + " ( "
            + COLUNA_ID + " INTEGER, "
            + COLUNA_TELEFONE + " TEXT"
            + ")";

    public static final String SCRIPT_DELECAO_TABELA =
            "DROP TABLE IF EXISTS " + NOME_TABELA;

    public TelefoneDao(Context context) {
        super(context);
    }

    @Override
    public String getNomeColunaPrimaryKey() {
        return COLUNA_ID;
    }

    @Override
    public String getNomeTabela() {
        return NOME_TABELA;
    }

    @Override
    public ContentValues entidadeParaContentValues(Telefone entidade) {
        ContentValues contentValues = new ContentValues();
        // The id is written even when it is 0, so an inserted row keeps whatever id the entity
        // had.
        contentValues.put(COLUNA_ID, entidade.getId());
        contentValues.put(COLUNA_TELEFONE, entidade.getTelefone());
        return contentValues;
    }

    @Override
    public Telefone contentValuesParaEntidade(ContentValues contentValues) {
        // getAsInteger returns null when id is absent or not numeric.
        return new Telefone(
                contentValues.getAsInteger(COLUNA_ID),
                contentValues.getAsString(COLUNA_TELEFONE)
        );
    }
}
