/*
 * Lists the radios of one category whose names contain a search text, sorted by name, one page per
 * call. createMovies binds both the category and the wrapped search text as query parameters. It
 * then copies each row's name, image and id_xtream into a new card through the setters. No adult
 * filter is applied. The caller supplies the open database and keeps it open; the cursor is closed
 * before the list is returned.
 */
package ch2020.exoplayer.in.ch.Listas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio card within one category; the id_xtream value is exposed through the IDXtream accessors.
 */
public class ListaPesquisaCategoriaRadio {
    private String Nome, imagem, id_xtream;

    public ListaPesquisaCategoriaRadio() {
    }

    public ListaPesquisaCategoriaRadio(String nome, String imagem, String id) {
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
    public static List<ListaPesquisaCategoriaRadio> createMovies(int current_page_real, SQLiteDatabase db_bd, int totalcards_aux, String categoria_radio, String busca_radio) {

        // The page number minus one is used as the raw row offset. For example, page 4 gives
        // offset 3, and pages 0 and 1 both give 0.
        if (current_page_real == 0) {
            current_page_real = 0;
        } else {
            current_page_real = current_page_real - 1;
        }

        StringBuilder sql = new StringBuilder();

        String comandoSQL = "SELECT id_xtream, imagem, nome FROM radio WHERE categoria = ?";
        String comandoSQL2 = " AND nome LIKE ? ";

        sql.append(comandoSQL);
        sql.append(comandoSQL2);
        sql.append("ORDER by nome ASC LIMIT ");
        sql.append(current_page_real);
        sql.append(", ");
        // The count is totalcards_aux times 10. With page 4 and totalcards_aux 1, this gives
        // "LIMIT 3, 10".
        sql.append(totalcards_aux * 10);

        // String.valueOf turns a null category into the text "null" rather than binding null. The
        // search text is wrapped in % for a substring match, so an empty search lists every named
        // radio in the category.
        Cursor c = db_bd.rawQuery(sql.toString(), new String[]{String.valueOf(categoria_radio), "%" + busca_radio + "%"});
        List<ListaPesquisaCategoriaRadio> movies = new ArrayList<>();
        while (c.moveToNext()) {
            ListaPesquisaCategoriaRadio radio = new ListaPesquisaCategoriaRadio();
            String nome = c.getString(c.getColumnIndexOrThrow("nome"));
            String imagem = c.getString(c.getColumnIndexOrThrow("imagem"));
            String id_xtream = c.getString(c.getColumnIndexOrThrow("id_xtream"));
            radio.setTitle(nome);
            radio.setImage(imagem);
            radio.setIDXtream(id_xtream);
            movies.add(radio);
        }
        c.close();
        return movies;
    }
    ///////////////////////////////Final da função que recebe a quantidade de cards

}
