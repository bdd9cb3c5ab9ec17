/*
 * Maps Email entities to and from rows of a two-column EMAIL table, and supplies the DDL that
 * DataBase runs at creation.
 */
package br.com.aldevo.taxista.sql.dao;

import android.content.ContentValues;
import android.content.Context;

import br.com.aldevo.taxista.model.sql.Email;

/**
 * Dao para a tabela Email
 */
public class EmailDao extends Dao<Email> {

    private static final String NOME_TABELA = "EMAIL";

    public static final String COLUNA_ID = "id";
    public static final String COLUNA_EMAIL = "email";

    /**
     * No PRIMARY KEY is declared, so the table accepts several rows with the same id. The id
     * column is treated as the key only through getNomeColunaPrimaryKey.
     */
    public static final String SCRIPT_CRIACAO_TABELA =
            "CREATE TABLE IF NOT EXISTS " + NOME_TABELA + " ( "
            + COLUNA_ID + " INTEGER, "
            + COLUNA_EMAIL + " TEXT"
            + ")";

    public static final String SCRIPT_DELECAO_TABELA =
            "DROP TABLE IF EXISTS " + NOME_TABELA;

    public EmailDao(Context context) {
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
    public ContentValues entidadeParaContentValues(Email entidade) {
        ContentValues contentValues = new ContentValues();
        // The id is always written, including 0, so an inserted row carries exactly the entity's
        // id.
        contentValues.put(COLUNA_ID, entidade.getId());
        contentValues.put(COLUNA_EMAIL, entidade.getEmail());
        return contentValues;
    }

    @Override
    public Email contentValuesParaEntidade(ContentValues contentValues) {
        // Values go straight to the Email constructor. getAsInteger returns null when id is
        // absent.
        return new Email(
                contentValues.getAsInteger(COLUNA_ID),
                contentValues.getAsString(COLUNA_EMAIL)
        );
    }
}
