/*
 * Runs a channel search. createMovies matches channel names that contain the search text and can
 * leave out the 'Adultos' category. It sorts by name and returns one page of cards holding name,
 * image and id_xtream. Each card is filled through the setters straight from the query row, with
 * no further lookups. The cursor is closed before returning.
 */
package ch2020.exoplayer.in.ch.Listas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ListaPesquisaCanais {
    private String Nome, imagem, id_xtream;

    public ListaPesquisaCanais() {
    }

    public ListaPesquisaCanais(String nome, String imagem, String id) {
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
    public static List<ListaPesquisaCanais> createMovies(int current_page_real, SQLiteDatabase db_bd, int totalcards_aux, String nomedobusca, String adultosSIM_NAO) {
        // The page number minus one becomes the SQL offset, not a multiple of the page size. Pages
        // 0 and 1 both give offset 0, and page 5 gives offset 4.
        int current_page;
        if (current_page_real == 0) {
            current_page = 0;
        } else {
            current_page = current_page_real - 1;
        }
        StringBuilder sql = new StringBuilder();
        String comandoSQL = "SELECT nome, imagem, id_xtream FROM canal WHERE nome LIKE ?";
        String comandoSQLadulto = " AND categoria != 'Adultos' ";
        sql.append(comandoSQL);

        // adultosSIM_NAO must not be null. Only "S" excludes the 'Adultos' category.
        if (adultosSIM_NAO.equals("S")) {
            sql.append(comandoSQLadulto);
        } else {
            sql.append(" ");
        }

        sql.append("ORDER by nome ASC LIMIT ");
        sql.append(current_page);
        sql.append(", ");
        // Up to totalcards_aux times 10 rows are read. For example, 2 gives 20.
        sql.append(totalcards_aux * 10);
        // The search text is bound as a parameter and wrapped in %, so it matches anywhere in the
        // name. An empty search matches every non-null name. A % or _ inside the text acts as a
        // LIKE wildcard. A null search becomes "%null%".
        Cursor c = db_bd.rawQuery(sql.toString(), new String[]{"%" + nomedobusca + "%"});
        List<ListaPesquisaCanais> movies = new ArrayList<>();
        while (c.moveToNext()) {
            ListaPesquisaCanais canal = new ListaPesquisaCanais();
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
