/*
 * Maps the Mensagem model to and from rows of the MENSAGENS table, keyed by (id, id_usuario), with
 * every other field held as text. DataBase.onCreate does not run this creation script, while
 * DataBase.onUpgrade drops the table.
 */
package br.com.aldevo.taxista.sql.dao;

import android.content.ContentValues;
import android.content.Context;

import br.com.aldevo.taxista.model.gson.Mensagem;

public class MensagemDao extends Dao<Mensagem> {

    public static final String NOME_TABELA = "MENSAGENS";

    public static final String COLUNA_ID = "id";
    public static final String COLUNA_ID_USUARIO = "id_usuario";
    public static final String COLUNA_TITULO = "titulo";
    public static final String COLUNA_RESUMO = "resumo";
    public static final String COLUNA_DATA_HORA = "data_hora";
    public static final String COLUNA_REALIZOU_LEITURA = "realizou_leitura";

    /**
     * The same message id may appear once per id_usuario. Because data_hora and realizou_leitura
     * are TEXT, any comparison or ordering on them is by string, e.g. "9" sorts after "10".
     */
    public static final String SCRIPT_CRIACAO_TABELA =
            "CREATE TABLE IF NOT EXISTS " + NOME_TABELA + " ( "
                    + COLUNA_ID + " INTEGER, "
                    + COLUNA_ID_USUARIO + " TEXT, "
                    + COLUNA_TITULO + " TEXT, "
                    + COLUNA_RESUMO + " TEXT, "
                    + COLUNA_DATA_HORA + " TEXT, "
                    + COLUNA_REALIZOU_LEITURA + " TEXT, "
                    + "PRIMARY KEY("+COLUNA_ID+ "," + COLUNA_ID_USUARIO +")"
                    + ")";

    public static final String SCRIPT_DELECAO_TABELA =
            "DROP TABLE IF EXISTS " + NOME_TABELA;

    public MensagemDao(Context context) {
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
    public ContentValues entidadeParaContentValues(Mensagem entidade) {
        ContentValues contentValues = new ContentValues();
        // An id of zero or less is not written. The two-column key gives no automatic rowid value,
        // so an insert stores NULL in id, and an update leaves the stored id unchanged.
        if (entidade.getId() > 0) {
            contentValues.put(MensagemDao.COLUNA_ID, entidade.getId());
        }
        contentValues.put(MensagemDao.COLUNA_ID_USUARIO, entidade.getIdUsuario());
        contentValues.put(MensagemDao.COLUNA_TITULO, entidade.getTitulo());
        contentValues.put(MensagemDao.COLUNA_RESUMO, entidade.getResumo());
        contentValues.put(MensagemDao.COLUNA_DATA_HORA, entidade.getDataHora());
        contentValues.put(MensagemDao.COLUNA_REALIZOU_LEITURA, entidade.getLeitura());
        return contentValues;
    }

    @Override
    public Mensagem contentValuesParaEntidade(ContentValues contentValues) {
        Mensagem mensagem = new Mensagem();
        // getAsInteger returns null when the id key is absent, as it is in values built by
        // entidadeParaContentValues from an id of zero or less.
        mensagem.setId(contentValues.getAsInteger(MensagemDao.COLUNA_ID));
        mensagem.setIdUsuario(contentValues.getAsString(MensagemDao.COLUNA_ID_USUARIO));
        mensagem.setTitulo(contentValues.getAsString(MensagemDao.COLUNA_TITULO));
        mensagem.setResumo(contentValues.getAsString(MensagemDao.COLUNA_RESUMO));
        mensagem.setDataHora(contentValues.getAsString(MensagemDao.COLUNA_DATA_HORA));
        mensagem.setLeitura(contentValues.getAsString(MensagemDao.COLUNA_REALIZOU_LEITURA));
        return mensagem;
    }
}
