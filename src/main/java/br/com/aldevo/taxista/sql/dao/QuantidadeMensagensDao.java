/*
 * Maps QuantidadeMensagens, a stored count of new messages, to and from the QUANTIDADE_MENSAGENS
 * table. DataBase.onUpgrade drops and recreates this table, so the stored count starts over after
 * every version change.
 */
package br.com.aldevo.taxista.sql.dao;

import android.content.ContentValues;
import android.content.Context;

import br.com.aldevo.taxista.model.sql.QuantidadeMensagens;

public class QuantidadeMensagensDao extends Dao<QuantidadeMensagens> {

    public static final String NOME_TABELA = "QUANTIDADE_MENSAGENS";

    public static final String COLUNA_ID = "id";
    public static final String COLUNA_QUANTIDADE_MENSAGENS = "quantidade_mensagens";

    /**
     * Naming the single INTEGER column in PRIMARY KEY makes id an alias of SQLite's rowid.
     */
    public static final String SCRIPT_CRIACAO_TABELA =
            "CREATE TABLE IF NOT EXISTS " + NOME_TABELA + " ( "
                    + COLUNA_ID + " INTEGER, "
                    + COLUNA_QUANTIDADE_MENSAGENS + " INTEGER, "
                    + "PRIMARY KEY("+COLUNA_ID+ ")"
                    + ")";

    public static final String SCRIPT_DELECAO_TABELA =
            "DROP TABLE IF EXISTS " + NOME_TABELA;

    public QuantidadeMensagensDao(Context context) {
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
    public ContentValues entidadeParaContentValues(QuantidadeMensagens entidade) {
        ContentValues contentValues = new ContentValues();
        // When id is zero or less it is omitted, and SQLite picks the rowid: with rows 1 and 2
        // present, the new row normally gets 3. A positive id is written as given, and on insert
        // it must not clash with an existing row.
        if (entidade.getId() > 0) {
            contentValues.put(QuantidadeMensagensDao.COLUNA_ID, entidade.getId());
        }
        contentValues.put(QuantidadeMensagensDao.COLUNA_QUANTIDADE_MENSAGENS, entidade.getQuantidadeMensagensNovas());
        return contentValues;
    }

    @Override
    public QuantidadeMensagens contentValuesParaEntidade(ContentValues contentValues) {
        QuantidadeMensagens mensagem = new QuantidadeMensagens();
        mensagem.setId(contentValues.getAsInteger(QuantidadeMensagensDao.COLUNA_ID));
        mensagem.setQuantidadeMensagensNovas(contentValues.getAsInteger(QuantidadeMensagensDao.COLUNA_QUANTIDADE_MENSAGENS));
        return mensagem;
    }
}
