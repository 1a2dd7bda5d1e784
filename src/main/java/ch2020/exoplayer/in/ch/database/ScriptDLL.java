/*
 * Each static method builds the text of one CREATE TABLE IF NOT EXISTS statement and returns it as
 * a String, which DadosOpenHelper.onCreate passes to execSQL. The methods take no arguments and
 * share no state, so they can be called in any order, and each call returns the same text. Every
 * table gets an auto-incrementing integer id plus NOT NULL columns with defaults, so an insert can
 * set only the columns it needs. No statement declares foreign keys, and no column other than id
 * is unique, so links between tables are held only by matching text values.
 */
package ch2020.exoplayer.in.ch.database;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Every method here is static and reads no instance state, so callers use them through the class
 * name without creating an instance.
 */
public class ScriptDLL extends AppCompatActivity {

    /**
     * Creates the vpn table. porta defaults to the text '80' and vpn to an empty string, so an
     * insert that supplies no values still produces a valid row.
     */
    public static String getCreateTableVPN(){

        // A new builder on each call keeps the method free of shared state. The fragments are
        // joined with no separator, so each one carries its own trailing comma.
        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS vpn (");
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, and SQLite tracks the
        // highest id per table in its sqlite_sequence table.
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("porta varchar (250) NOT NULL DEFAULT ('80'),");
        // The last fragment ends with " )" instead of a comma, which closes the column list. To
        // add a column after it, put a comma on this line and move the parenthesis to the new last
        // line.
        scriptSQLCreate.append("vpn varchar (250) NOT NULL DEFAULT ('') )");


        return scriptSQLCreate.toString();
    }

    /**
     * Despite the method name, the table it creates is named dados, the same name DadosOpenHelper
     * gives the database file.
     */
    public static String getCreateTableCliente(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS dados (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("senha varchar (250) NOT NULL DEFAULT (''),");//Senha_Xtream
        scriptSQLCreate.append("usuario varchar (250) NOT NULL DEFAULT (''),");//Usuario_Xtream
        scriptSQLCreate.append("data_premium varchar (250) NOT NULL DEFAULT (''),");//data_premium
        scriptSQLCreate.append("status_controle_pais varchar (250) NOT NULL DEFAULT ('N'),");//Controle_pais
        scriptSQLCreate.append("senha_controle_pais varchar (250) NOT NULL DEFAULT (''),");//Senha_pais
        scriptSQLCreate.append("pacote varchar (250) NOT NULL DEFAULT (''),");//Pacote
        // These INTEGER columns give their defaults as quoted strings. SQLite's integer affinity
        // stores text that looks like an integer as a number, so '0' is stored as 0 and numeric
        // reads and comparisons see integers.
        scriptSQLCreate.append("data_atualizacao INTEGER NOT NULL DEFAULT ('0'),");//data_atualizacao
        scriptSQLCreate.append("base_atualizacao INTEGER NOT NULL DEFAULT ('0'),");//base_atualizacao
        scriptSQLCreate.append("epg_ativo INTEGER NOT NULL DEFAULT ('0'),");//EPG_Ativo
        scriptSQLCreate.append("tela INTEGER NOT NULL DEFAULT ('3'),");//tela
        scriptSQLCreate.append("tela_layout INTEGER NOT NULL DEFAULT ('1'),");//tela_layout
        scriptSQLCreate.append("versao_app INTEGER NOT NULL DEFAULT ('52'),");//versao_app
        // SQLite accepts varchar (250) but does not enforce the length. The column gets text
        // affinity and can hold longer strings.
        scriptSQLCreate.append("nomepacote varchar (250) NOT NULL DEFAULT ('') )");//nomepacote


        return scriptSQLCreate.toString();
    }

    /**
     * Creates the player table. The INTEGER columns store their defaults as numbers, while the
     * varchar columns from hw onward store theirs as text such as '0' or '1'.
     */
    public static String getCreateTablePlayer(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS player (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("passamento INTEGER NOT NULL DEFAULT ('0'),");//passamento
        scriptSQLCreate.append("passamento_show INTEGER NOT NULL DEFAULT ('0'),");//passamento_show
        scriptSQLCreate.append("network_caching INTEGER NOT NULL DEFAULT ('4'),");//network_caching
        scriptSQLCreate.append("inicializacao INTEGER NOT NULL DEFAULT ('0'),");//inicializacao
        scriptSQLCreate.append("hw varchar (250) NOT NULL DEFAULT ('0'),");//hw
        scriptSQLCreate.append("android_tv varchar (250) NOT NULL DEFAULT ('1'),");
        scriptSQLCreate.append("espelhamento varchar (250) NOT NULL DEFAULT ('0'),");//espelhamento
        scriptSQLCreate.append("player_padrao varchar (250) NOT NULL DEFAULT ('0'),");//player_padrao
        scriptSQLCreate.append("p2p varchar (250) NOT NULL DEFAULT ('0'),");//p2p
        // hw_stream is the only column in this table whose default, '-1', is negative.
        scriptSQLCreate.append("hw_stream varchar (250) NOT NULL DEFAULT ('-1') )");//hw_stream

        return scriptSQLCreate.toString();
    }

    /**
     * Despite the method name, this creates assistidos_vod. There is no UNIQUE constraint, so the
     * same id_xtream and tipo can appear in several rows.
     */
    public static String getCreateTableAssistidosMarcados(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS assistidos_vod (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("id_xtream varchar (250) NOT NULL DEFAULT (''),");//id_xtream
        scriptSQLCreate.append("tipo varchar (250) NOT NULL DEFAULT (''),");//tipo_midia
        // date has text affinity, so sorting or comparing by it is a string comparison, not a date
        // comparison.
        scriptSQLCreate.append("date text NOT NULL DEFAULT (''),");//date_assistido
        scriptSQLCreate.append("ptree varchar (250) NOT NULL DEFAULT ('') )");//Ptree

        return scriptSQLCreate.toString();
    }

    /**
     * Creates tempo_assistido, which pairs an id_xtream with a segundos value. Nothing prevents
     * two rows for the same id_xtream.
     */
    public static String getCreateTableAssistidos(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS tempo_assistido (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("id_xtream varchar (250) NOT NULL DEFAULT (''),");//id_assistido
        // segundos is text, so sorting by it without a cast compares strings. For example, '90'
        // sorts after '120' because '9' is greater than '1'.
        scriptSQLCreate.append("segundos varchar (250) NOT NULL DEFAULT ('') )");//Segundos

        return scriptSQLCreate.toString();
    }

    /**
     * Creates radio, which has the same id_xtream, imagem, nome and categoria columns as canal but
     * no epg column.
     */
    public static String getCreateTableRadios(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS radio (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("id_xtream varchar (250) NOT NULL DEFAULT (''),");//id_xtream
        scriptSQLCreate.append("imagem varchar (250) NOT NULL DEFAULT (''),");//Imagem_Radio
        scriptSQLCreate.append("nome varchar (250) NOT NULL DEFAULT (''),");//Nome_Radio
        scriptSQLCreate.append("categoria varchar (250) NOT NULL DEFAULT ('') )");//Categoria_Radio

        return scriptSQLCreate.toString();
    }

    /**
     * Creates epg_data. A row relates to a channel only through the text in its canal column; no
     * key or constraint ties it to the canal table.
     */
    public static String getCreateTableCanaisEpg(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS epg_data (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        // DataInicial and DataFinal are text, so range checks on them are string comparisons, not
        // timestamp comparisons.
        scriptSQLCreate.append("DataInicial varchar (250) NOT NULL DEFAULT (''),");//Data_inicial
        scriptSQLCreate.append("DataFinal varchar (250) NOT NULL DEFAULT (''),");//Data_final
        scriptSQLCreate.append("canal varchar (250) NOT NULL DEFAULT (''),");//Nome_canal
        scriptSQLCreate.append("titulo varchar (250) NOT NULL DEFAULT (''),");//Titulo_Epg
        scriptSQLCreate.append("descricao varchar (250) NOT NULL DEFAULT (''),");//Descricao_Epg
        scriptSQLCreate.append("categoria varchar (250) NOT NULL DEFAULT (''),");//Categoria_Epg
        scriptSQLCreate.append("pais varchar (250) NOT NULL DEFAULT (''),");//Pais_Epg
        scriptSQLCreate.append("episodio varchar (250) NOT NULL DEFAULT ('') )");//Episodio_Epg

        return scriptSQLCreate.toString();
    }


    /**
     * Creates canal. id_xtream is plain text with no UNIQUE constraint, so the table accepts
     * several rows for the same stream.
     */
    public static String getCreateTableCanais(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS canal (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("id_xtream varchar (250) NOT NULL DEFAULT (''),");//id_xtream_live
        scriptSQLCreate.append("imagem varchar (250) NOT NULL DEFAULT (''),");//Imagem_Canal
        scriptSQLCreate.append("nome varchar (250) NOT NULL DEFAULT (''),");//Nome_Canal
        scriptSQLCreate.append("categoria varchar (250) NOT NULL DEFAULT (''),");//Categoria_canal
        scriptSQLCreate.append("epg varchar (250) NOT NULL DEFAULT ('') )");//EPG_canal

        return scriptSQLCreate.toString();
    }

    /**
     * Creates series. The series, kids, filmes and show tables share the columns Genero, imagem,
     * print, tempo and id_xtream, and differ in the name of their title column and in any extra
     * columns.
     */
    public static String getCreateTableSerie(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS series (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("NomeSerie varchar (250) NOT NULL DEFAULT (''),"); //Nome_Series
        scriptSQLCreate.append("Genero varchar (250) NOT NULL DEFAULT (''),");//Nome_Genero
        // imagem and print are declared text rather than varchar. In SQLite both get text affinity
        // and neither limits length, so the difference exists only in the declaration.
        scriptSQLCreate.append("imagem text NOT NULL DEFAULT (''),");//Capa_Principal
        scriptSQLCreate.append("print text NOT NULL DEFAULT (''),");//Print_Series
        scriptSQLCreate.append("tempo varchar (250) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("id_xtream varchar (250) NOT NULL DEFAULT ('') )");//id_xtream_series

        return scriptSQLCreate.toString();
    }

    /**
     * Creates kids, with the same layout as series but NomeKids as the title column.
     */
    public static String getCreateTableKids(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS kids (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("NomeKids varchar (250) NOT NULL DEFAULT (''),"); //Nome_Kids
        scriptSQLCreate.append("Genero varchar (250) NOT NULL DEFAULT (''),");//Nome_Genero
        scriptSQLCreate.append("imagem text NOT NULL DEFAULT (''),");//Capa_Principal
        scriptSQLCreate.append("print text NOT NULL DEFAULT (''),");//Print_Kids
        scriptSQLCreate.append("tempo varchar (250) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("id_xtream varchar (250) NOT NULL DEFAULT ('') )");//id_xtream_kids

        return scriptSQLCreate.toString();
    }

    /**
     * Creates filmes, which stores direcao, titulo_original, Nacionalidade, Sinopse, anolancamento
     * and trailer in the same row. series and kids keep these columns in the separate tables
     * serie_info and kids_info.
     */
    public static String getCreateTableFilme(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS filmes (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("NomeFilme varchar (250) NOT NULL DEFAULT (''),");//Nome_Filme
        scriptSQLCreate.append("Genero varchar (250) NOT NULL DEFAULT (''),");//Genero_Filme
        scriptSQLCreate.append("imagem text NOT NULL DEFAULT (''),");//Capa_Filme
        scriptSQLCreate.append("print text NOT NULL DEFAULT (''),");//Print_Filme
        scriptSQLCreate.append("tempo varchar (250) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("id_xtream varchar (250) NOT NULL DEFAULT (''),");//Id_xtream_filme
        scriptSQLCreate.append("direcao varchar (250) NOT NULL DEFAULT (''),");//Direcao_Filme
        scriptSQLCreate.append("titulo_original varchar (250) NOT NULL DEFAULT (''),");//Titulo_original
        scriptSQLCreate.append("Nacionalidade varchar (250) NOT NULL DEFAULT (''),");//Nacionalidade_Filme
        scriptSQLCreate.append("Sinopse text NOT NULL DEFAULT (''),");//Sinopse_Filme
        scriptSQLCreate.append("anolancamento varchar (250) NOT NULL DEFAULT (''),");//Ano_Lancamento_Filme
        scriptSQLCreate.append("trailer varchar (250) NOT NULL DEFAULT ('') )");//Trailler_Filme

        return scriptSQLCreate.toString();
    }


    /**
     * Creates show, which has the base columns of series plus assistido, a text column that
     * defaults to 'N'.
     */
    public static String getCreateTableShow(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        // This is the only table name written in backticks. SQLite reads a backtick-quoted name as
        // an identifier, and novidade_show quotes its show column the same way.
        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS `show` (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("NomeShow varchar (250) NOT NULL DEFAULT (''),");//Nome_Show
        scriptSQLCreate.append("Genero varchar (250) NOT NULL DEFAULT (''),");//Genero_Show
        scriptSQLCreate.append("imagem text NOT NULL DEFAULT (''),");//Capa_Show
        scriptSQLCreate.append("print text NOT NULL DEFAULT (''),");//Print_Show
        scriptSQLCreate.append("tempo varchar (250) NOT NULL DEFAULT (''),");//tempo_show
        scriptSQLCreate.append("id_xtream varchar (250) NOT NULL DEFAULT (''),");//xtream_id_show
        scriptSQLCreate.append("assistido varchar (250) NOT NULL DEFAULT ('N') )");//Assistido_show

        return scriptSQLCreate.toString();
    }

    /**
     * Creates novidade_filme with a single text column, filme. No constraint links its values to
     * rows in filmes.
     */
    public static String getCreateTableDestaqueFilme(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS novidade_filme (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("filme varchar (250) NOT NULL DEFAULT ('') )");

        return scriptSQLCreate.toString();
    }

    /**
     * Creates novidade_serie, with one text column, serie, that is not checked against series.
     */
    public static String getCreateTableDestaqueSerie(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS novidade_serie (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("serie varchar (250) NOT NULL DEFAULT ('') )");

        return scriptSQLCreate.toString();
    }

    /**
     * Creates novidade_show, whose one column is also named show.
     */
    public static String getCreateTableDestaqueShow(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS novidade_show (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        // The column name is backtick-quoted here as well, and SQL that names this column can
        // quote it the same way.
        scriptSQLCreate.append("`show` varchar (250) NOT NULL DEFAULT ('') )");

        return scriptSQLCreate.toString();
    }

    /**
     * Creates novidade_kids, with one text column, kids, that is not checked against the kids
     * table.
     */
    public static String getCreateTableDestaqueKids(){
        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS novidade_kids (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("kids varchar (250) NOT NULL DEFAULT ('') )");

        return scriptSQLCreate.toString();
    }

    /**
     * Creates serie_info. Its serie column is text with no enforced link to series, so deleting a
     * series does not remove its row here.
     */
    public static String getCreateTableSerieInfo(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS serie_info (");
        // These fragments end with a comma followed by a space, unlike the other builders. SQLite
        // ignores the extra whitespace, so the statement is equivalent.
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        scriptSQLCreate.append("serie varchar (250) NOT NULL DEFAULT (''), ");
        scriptSQLCreate.append("direcao varchar (250) NOT NULL DEFAULT (''), ");//Direcao Serie
        scriptSQLCreate.append("titulo_original varchar (250) NOT NULL DEFAULT (''), ");//Titulo original Serie
        scriptSQLCreate.append("Nacionalidade varchar (250) NOT NULL DEFAULT (''), ");//Nacionalidade Serie
        scriptSQLCreate.append("Emissora text NOT NULL DEFAULT (''), ");//Emissora Serie
        scriptSQLCreate.append("Sinopse text NOT NULL DEFAULT (''), ");//Sinopse Serie
        scriptSQLCreate.append("anolancamento varchar (250) NOT NULL DEFAULT (''), ");//Ano Lancamento Serie
        scriptSQLCreate.append("trailer text NOT NULL DEFAULT ('') )");//Trailler Serie

        return scriptSQLCreate.toString();
    }

    /**
     * Creates kids_info, which matches serie_info column for column, with kids in place of serie.
     */
    public static String getCreateTableKidsInfo(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS kids_info (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        scriptSQLCreate.append("kids varchar (250) NOT NULL DEFAULT (''), ");
        scriptSQLCreate.append("direcao varchar (250) NOT NULL DEFAULT (''), ");//Direcao Kids
        scriptSQLCreate.append("titulo_original varchar (250) NOT NULL DEFAULT (''), ");//Titulo original Kids
        scriptSQLCreate.append("Nacionalidade varchar (250) NOT NULL DEFAULT (''), ");//Nacionalidade Kids
        scriptSQLCreate.append("Emissora text NOT NULL DEFAULT (''), ");//Emissora Kids
        scriptSQLCreate.append("Sinopse text NOT NULL DEFAULT (''), ");//Sinopse Kids
        scriptSQLCreate.append("anolancamento varchar (250) NOT NULL DEFAULT (''), ");//Ano Lancamento Kids
        scriptSQLCreate.append("trailer text NOT NULL DEFAULT ('') )");//Trailler Kids

        return scriptSQLCreate.toString();
    }

    /**
     * Creates favoritos. Nothing stops the same tipo and id_xtream pair from being inserted twice,
     * so avoiding duplicates is left to the code that inserts.
     */
    public static String getCreateTableFavoritos(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS favoritos (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        scriptSQLCreate.append("tipo varchar (250) NOT NULL DEFAULT (''),");//tipo_favoritos
        scriptSQLCreate.append("id_xtream varchar (250) NOT NULL DEFAULT ('') )");//id_xtream_favoritos

        return scriptSQLCreate.toString();
    }

    /**
     * Creates tabela_verificacao, which has one column per content area. Several columns share the
     * names of tables built here, such as novidade_filme, assistidos_vod, vpn and favoritos.
     */
    public static String getCreateTableVerificacao(){

        StringBuilder scriptSQLCreate = new StringBuilder();

        scriptSQLCreate.append("CREATE TABLE IF NOT EXISTS tabela_verificacao (");
        scriptSQLCreate.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        // INTEGER (11) gives the column integer affinity. SQLite ignores the number in
        // parentheses, so it sets no width or range.
        scriptSQLCreate.append("criar_canais INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("criar_radios INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("criar_series INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("criar_kids INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("criar_filmes INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("criar_shows INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("novidade_filme INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("novidade_serie INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("novidade_kids INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("novidade_show INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("info_serie INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("info_kids INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("epg INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("assistidos_vod INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("configuracoes INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("controle_pais INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("vpn INTEGER (11) NOT NULL DEFAULT (''),");
        scriptSQLCreate.append("favoritos INTEGER (11) NOT NULL DEFAULT ('') )");

        return scriptSQLCreate.toString();
    }

}
