/*
 * Maps UsuarioTaxista settings, a sync flag and an attempt count, to and from the USUARIO_TAXISTA
 * table. DataBase.onUpgrade does not drop this table, so its rows survive version changes. Edits
 * to this DDL reach only databases created afterwards.
 */
package br.com.aldevo.taxista.sql.dao;

import android.content.ContentValues;
import android.content.Context;

import br.com.aldevo.taxista.model.sql.UsuarioTaxista;

public class UsuarioTaxistaDao extends Dao<UsuarioTaxista> {

    public static final String NOME_TABELA = "USUARIO_TAXISTA";

    public static final String COLUNA_ID = "id";
    public static final String COLUNA_SICRONIZAR_CONTATOS = "sicronizar_contatos";
    public static final String COLUNA_QUANTIDADE_AVISO_CONTATOS = "qnt_tnt_aviso_contatos";

    /**
     * PRIMARY KEY on the single INTEGER id makes it SQLite's rowid alias, so an omitted id is
     * assigned automatically.
     */
    public static final String SCRIPT_CRIACAO_TABELA =
            "CREATE TABLE IF NOT EXISTS " + NOME_TABELA + " ( "
                    + COLUNA_ID + " INTEGER, "
                    + COLUNA_SICRONIZAR_CONTATOS + " INTEGER, "
                    + COLUNA_QUANTIDADE_AVISO_CONTATOS + " INTEGER, "
                    + "PRIMARY KEY("+COLUNA_ID + ")"
                    + ")";

    public static final String SCRIPT_DELECAO_TABELA =
            "DROP TABLE IF EXISTS " + NOME_TABELA;

    public UsuarioTaxistaDao(Context context) {
        super(context);
    }

    @Override
    public String getNomeColunaPrimaryKey() {
        return UsuarioTaxistaDao.COLUNA_ID;
    }

    @Override
    public String getNomeTabela() {
        return NOME_TABELA;
    }

    @Override
    public ContentValues entidadeParaContentValues(UsuarioTaxista entidade) {
        ContentValues contentValues = new ContentValues();
        // A non-positive id is left out so SQLite assigns one; on an empty table, the first insert
        // gets 1.
        if (entidade.getId() > 0) {
            contentValues.put(UsuarioTaxistaDao.COLUNA_ID, entidade.getId());
        }
        contentValues.put(UsuarioTaxistaDao.COLUNA_SICRONIZAR_CONTATOS, entidade.isSicronizarContatos());
        contentValues.put(UsuarioTaxistaDao.COLUNA_QUANTIDADE_AVISO_CONTATOS, entidade.getQuantidadeTentativasAvisoContatos());
        return contentValues;
    }

    @Override
    public UsuarioTaxista contentValuesParaEntidade(ContentValues contentValues) {
        UsuarioTaxista usuario = new UsuarioTaxista();
        usuario.setId(contentValues.getAsInteger(UsuarioTaxistaDao.COLUNA_ID));
        // The flag is written from isSicronizarContatos and read back with getAsInteger. The
        // setter therefore receives the integer form, or null if the column is absent.
        usuario.setSicronizarContatos(contentValues.getAsInteger(UsuarioTaxistaDao.COLUNA_SICRONIZAR_CONTATOS));
        usuario.setQuantidadeTentativasAvisoContatos(contentValues.getAsInteger(UsuarioTaxistaDao.COLUNA_QUANTIDADE_AVISO_CONTATOS));
        return usuario;
    }
}
