/*
 * Lists the channels of one category whose names contain a search text, sorted by name, one page
 * per call. createMovies binds the category and the wrapped search text as query parameters. Each
 * row's name, image and id_xtream are copied into a new card through the setters. Unlike the plain
 * channel search, no adult filter is added, so an 'Adultos' category passed in is listed as is.
 * The cursor is closed before returning, and the database stays open for the caller.
 */
package ch2020.exoplayer.in.ch.Listas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel card within one category; id_xtream is exposed through the IDXtream accessors.
 */
public class ListaPesquisarCategoriaCanais {
    private String Nome, imagem, id_xtream;

    public ListaPesquisarCategoriaCanais() {
    }

    public ListaPesquisarCategoriaCanais(String nome, String imagem, String id) {
        this.Nome = nome;
        this.imagem = imagem;
        this.id_xtream = id;
    }

    public String getTitle() {
        return Nome;
    }

    public void setTitle(String nome) {
        this.Nome = nome;
    }

    public String getImage() {
        return imagem;
    }

    public void setImage(String imagem) {
        this.imagem = imagem;
    }

    public String getIDXtream() {
        return id_xtream;
    }

    public void setIDXtream(String id_xtream) {
        this.id_xtream = id_xtream;
    }

    ///////////////////////////////Começo da função que recebe a quantidade de cards
    public static List<ListaPesquisarCategoriaCanais> createMovies(int current_page_real, SQLiteDatabase db_bd, int totalcards_aux, String canal_categoria, String busca_canal) {

        // The page number minus one is used as the row offset. For example, page 2 gives offset 1,
        // and pages 0 and 1 both give 0.
        if (current_page_real == 0) {
            current_page_real = 0;
        } else {
            current_page_real = current_page_real - 1;
        }

        StringBuilder sql = new StringBuilder();

        String comandoSQL = "SELECT id_xtream, imagem, nome FROM canal WHERE categoria = ?";
        String comandoSQL2 = " AND nome LIKE ? ";

        sql.append(comandoSQL);
        sql.append(comandoSQL2);
        sql.append("ORDER by nome ASC LIMIT ");
        sql.append(current_page_real);
        sql.append(", ");
        // The count is totalcards_aux times 10. With page 2 and totalcards_aux 1, this gives
        // "LIMIT 1, 10".
        sql.append(totalcards_aux * 10);

        // String.valueOf turns a null category into the text "null" instead of binding null. The
        // search text is wrapped in %, so an empty search lists every named channel in the
        // category.
        Cursor c = db_bd.rawQuery(sql.toString(), new String[]{String.valueOf(canal_categoria), "%" + busca_canal + "%"});
        List<ListaPesquisarCategoriaCanais> movies = new ArrayList<>();
        while (c.moveToNext()) {
            ListaPesquisarCategoriaCanais canal = new ListaPesquisarCategoriaCanais();
            String nome = c.getString(c.getColumnIndexOrThrow("nome"));
            String imagem = c.getString(c.getColumnIndexOrThrow("imagem"));
            String id_xtream = c.getString(c.getColumnIndexOrThrow("id_xtream"));
            canal.setTitle(nome);
            canal.setImage(imagem);
            canal.setIDXtream(id_xtream);
            movies.add(canal);
        }
        c.close();
        return movies;
    }
    ///////////////////////////////Final da função que recebe a quantidade de cards

}
