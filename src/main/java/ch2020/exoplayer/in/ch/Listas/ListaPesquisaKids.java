/*
 * Searches kids genres whose names contain a search text and returns one page of genre cards in
 * alphabetical order. Each card's image is the image of the kids row with the highest id in that
 * genre. That takes one extra query per genre, so a page of n genres runs n + 1 queries. Title and
 * image are set through the setters, and every cursor is closed before returning.
 */
package ch2020.exoplayer.in.ch.Listas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ListaPesquisaKids {
    private String Genero, imagem;

    public ListaPesquisaKids() {
    }

    public ListaPesquisaKids(String genero, String imagem) {
        this.Genero= genero;
        this.imagem = imagem;
    }

    public String getTitle() {
        return Genero;
    }

    public void setTitle(String genero) {
        this.Genero = genero;
    }

    public String getImage() {
        return imagem;
    }

    public void setImage(String imagem) {
        this.imagem = imagem;
    }

    ///////////////////////////////Começo da função que recebe a quantidade de cards
    public static List<ListaPesquisaKids> createMovies(int current_page_real , SQLiteDatabase db_bd, int totalcards_aux, String nomedobusca) {
        // The page number minus one is the SQL offset. Pages 0 and 1 both give 0, and page 2 gives
        // 1.
        int current_page;
        if (current_page_real == 0){
            current_page = 0;
        }else{
            current_page = current_page_real - 1;
        }
        StringBuilder sql = new StringBuilder();
        String comandoSQL = "SELECT DISTINCT Genero FROM kids WHERE Genero LIKE ?";
        String comandoSQL1 = " ORDER by Genero ASC LIMIT ";
        sql.append(comandoSQL);
        sql.append(comandoSQL1);
        sql.append(current_page);
        sql.append(", ");
        // Up to totalcards_aux times 10 distinct genres are read.
        sql.append(totalcards_aux * 10);
        // The search text, wrapped in %, matches the genre name, not the title. An empty search
        // lists every genre.
        Cursor c = db_bd.rawQuery(sql.toString(), new String[]{"%" + nomedobusca + "%"});
        List<ListaPesquisaKids> movies = new ArrayList<>();
        while (c.moveToNext()) {
            ListaPesquisaKids card = new ListaPesquisaKids();
            String Genero = c.getString(c.getColumnIndexOrThrow("Genero"));

            // The genre was read from the kids table itself, so for a non-null genre this lookup
            // finds at least one row.
            String comandoSQL2 = "SELECT imagem FROM kids WHERE Genero = ? ORDER by id DESC LIMIT 1";
            Cursor c2 = db_bd.rawQuery(comandoSQL2, new String[]{Genero});
            c2.moveToFirst();
            String imagem = c2.getString(c2.getColumnIndexOrThrow("imagem"));
            c2.close();
            card.setImage(imagem);
            card.setTitle(Genero);
            movies.add(card);
        }
        c.close();
        return movies;
    }
    ///////////////////////////////Final da função que recebe a quantidade de cards

}
