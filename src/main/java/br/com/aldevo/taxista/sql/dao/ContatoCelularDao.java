/*
 * Maps ContatoCelular entities to and from rows of the CONTATOS_CELULAR table, keyed by the pair
 * (id, id_usuario). It also supplies the DDL that DataBase runs at creation. The table name, key
 * column and the two conversion methods are what it overrides from Dao.
 */
package br.com.aldevo.taxista.sql.dao;

import android.content.ContentValues;
import android.content.Context;

import br.com.aldevo.taxista.model.sql.ContatoCelular;

public class ContatoCelularDao extends Dao<ContatoCelular> {

    public static final String NOME_TABELA = "CONTATOS_CELULAR";

    public static final String COLUNA_ID = "id";
    public static final String COLUNA_NOME = "nome";
    public static final String COLUNA_ENVIAR_SERVIDOR = "enviar_servidor";
    public static final String COLUNA_HASH = "hash";
    public static final String COLUNA_ID_USUARIO = "id_usuario";

    /**
     * No column is an INTEGER PRIMARY KEY on its own, so SQLite never generates an id here. The
     * pair (id, id_usuario) must be unique: (7, "u1") and (7, "u2") can both exist, but a second
     * (7, "u1") is rejected.
     */
    public static final String SCRIPT_CRIACAO_TABELA =
            "CREATE TABLE IF NOT EXISTS " + NOME_TABELA + " ( "
            + COLUNA_ID + " INTEGER, "
            + COLUNA_ID_USUARIO + " TEXT, "
            + COLUNA_NOME + " TEXT, "
            + COLUNA_ENVIAR_SERVIDOR + " INTEGER, "
            + COLUNA_HASH + " TEXT, "
            + "PRIMARY KEY("+COLUNA_ID + "," + COLUNA_ID_USUARIO +")"
            + ")";

    public static final String SCRIPT_DELECAO_TABELA =
            "DROP TABLE IF EXISTS " + NOME_TABELA;

    public ContatoCelularDao(Context context) {
        super(context);
    }

    @Override
    public String getNomeColunaPrimaryKey() {
        return ContatoCelularDao.COLUNA_ID;
    }

    @Override
    public String getNomeTabela() {
        return NOME_TABELA;
    }

    @Override
    public ContentValues entidadeParaContentValues(ContatoCelular entidade) {
        ContentValues contentValues = new ContentValues();
        // An id of zero or less is left out. With no DEFAULT declared, an insert then stores NULL
        // in id, and an update keeps the stored id.
        if (entidade.getId() > 0) {
            contentValues.put(ContatoCelularDao.COLUNA_ID, entidade.getId());
        }
        contentValues.put(ContatoCelularDao.COLUNA_NOME, entidade.getNome());
        contentValues.put(ContatoCelularDao.COLUNA_ID_USUARIO, entidade.getIdUsuario());
        contentValues.put(ContatoCelularDao.COLUNA_ENVIAR_SERVIDOR, entidade.isEnviarBanco());
        contentValues.put(ContatoCelularDao.COLUNA_HASH, entidade.getHash());
        return contentValues;
    }

    @Override
    public ContatoCelular contentValuesParaEntidade(ContentValues contentValues) {
        ContatoCelular contato = new ContatoCelular();
        contato.setId(contentValues.getAsInteger(ContatoCelularDao.COLUNA_ID));
        contato.setIdUsuario(contentValues.getAsString(ContatoCelularDao.COLUNA_ID_USUARIO));
        contato.setNome(contentValues.getAsString(ContatoCelularDao.COLUNA_NOME));
        // The flag is written from isEnviarBanco and read back with getAsInteger, which returns
        // null when the column is absent from the values.
        contato.setEnviarBanco(contentValues.getAsInteger(ContatoCelularDao.COLUNA_ENVIAR_SERVIDOR));
        contato.setHash(contentValues.getAsString(ContatoCelularDao.COLUNA_HASH));
        return contato;
    }
}
