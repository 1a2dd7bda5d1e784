/*
 * Runs a show name search. createMovies matches NomeShow against the search text, sorts by name
 * and returns one page of cards holding name, image and id_xtream. The table name is written as
 * `show` in backticks. No adult or category filter applies. Each result row is copied into a card
 * through the setters, and the cursor is closed before the list goes back to the caller.
 */
package ch2020.exoplayer.in.ch.Listas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ListaPesquisaShow {
    private String Nome, imagem, id_xtream;

    public ListaPesquisaShow() {
    }

    public ListaPesquisaShow(String nome, String imagem, String id) {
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

    public String getIDXtream(){
        return id_xtream;
    }

    public void setIDXtream(String id_xtream){
        this.id_xtream = id_xtream;
    }


    ///////////////////////////////Começo da função que recebe a quantidade de cards
    public static List<ListaPesquisaShow> createMovies(int current_page_real, SQLiteDatabase db_bd, int totalcards_aux, String nomedobusca) {
        // The page number minus one is the SQL offset. Pages 0 and 1 both give offset 0, and page
        // 10 gives 9.
        int current_page;
        if (current_page_real == 0) {
            current_page = 0;
        } else {
            current_page = current_page_real - 1;
        }
        StringBuilder sql = new StringBuilder();
        String comandoSQL = "SELECT NomeShow, imagem, id_xtream FROM `show` WHERE NomeShow LIKE ?";
        String comandoSQL1 = " ORDER by NomeShow ASC LIMIT ";
        sql.append(comandoSQL);
        sql.append(comandoSQL1);
        sql.append(current_page);
        sql.append(", ");
        // Up to totalcards_aux times 10 shows are returned. For example, 3 gives 30.
        sql.append(totalcards_aux * 10);
        // The search text is bound as a parameter and wrapped in %, so it matches anywhere in the
        // name. An empty search returns all shows with a non-null name, and % or _ in the text act
        // as wildcards.
        Cursor c = db_bd.rawQuery(sql.toString(), new String[]{"%" + nomedobusca + "%"});
        List<ListaPesquisaShow> movies = new ArrayList<>();
        while (c.moveToNext()) {
            ListaPesquisaShow show = new ListaPesquisaShow();
            String nome = c.getString(c.getColumnIndexOrThrow("NomeShow"));
            String imagem = c.getString(c.getColumnIndexOrThrow("imagem"));
            String id_xtream = c.getString(c.getColumnIndexOrThrow("id_xtream"));
            show.setTitle(nome);
            show.setImage(imagem);
            show.setIDXtream(id_xtream);
            movies.add(show);
        }
        c.close();
        return movies;
    }
    ///////////////////////////////Final da função que recebe a quantidade de cards

}
