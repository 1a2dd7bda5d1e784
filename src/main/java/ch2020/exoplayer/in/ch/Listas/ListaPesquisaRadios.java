/*
 * Runs a radio name search. createMovies matches names containing the search text, sorts them by
 * name and returns one page of cards with name, image and id_xtream. No adult or category filter
 * is applied. Each row becomes a card through the setters, with no second query. The cursor is
 * closed before the list is returned, and the database stays open for the caller.
 */
package ch2020.exoplayer.in.ch.Listas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ListaPesquisaRadios {
    private String Nome, imagem, id_xtream;

    public ListaPesquisaRadios() {
    }

    public ListaPesquisaRadios(String nome, String imagem, String id) {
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
    public static List<ListaPesquisaRadios> createMovies(int current_page_real, SQLiteDatabase db_bd, int totalcards_aux, String nomedobusca) {
        // The page number minus one is used as the raw offset. Page 0 and page 1 both give 0, and
        // page 3 gives 2.
        int current_page;
        if (current_page_real == 0) {
            current_page = 0;
        } else {
            current_page = current_page_real - 1;
        }
        StringBuilder sql = new StringBuilder();
        String comandoSQL = "SELECT nome, imagem, id_xtream FROM radio WHERE nome LIKE ?";
        String comandoSQL1 = " ORDER by nome ASC LIMIT ";
        sql.append(comandoSQL);
        sql.append(comandoSQL1);
        sql.append(current_page);
        sql.append(", ");
        // The count is totalcards_aux times 10. For example, page 3 with totalcards_aux 2 gives
        // "LIMIT 2, 20".
        sql.append(totalcards_aux * 10);
        // The search text is bound as a parameter inside % signs for a substring match. An empty
        // text matches every non-null name, and a null text is searched as "%null%".
        Cursor c = db_bd.rawQuery(sql.toString(), new String[]{"%" + nomedobusca + "%"});
        List<ListaPesquisaRadios> movies = new ArrayList<>();
        while (c.moveToNext()) {
            ListaPesquisaRadios radio = new ListaPesquisaRadios();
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
