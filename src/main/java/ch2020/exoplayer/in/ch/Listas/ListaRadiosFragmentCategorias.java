package ch2020.exoplayer.in.ch.Listas;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio category card holding the category name and the image of its newest radio.
 */
public class ListaRadiosFragmentCategorias {
    private String categoria, imagem;

    public String getTitle() {
        return categoria;
    }

    public void setTitle(String categoria) {
        this.categoria = categoria;
    }

    public String getImage() {
        return imagem;
    }

    public void setImage(String imagem) {
        this.imagem = imagem;
    }

    ///////////////////////////////Começo da função que recebe a quantidade de cards
    public static List<ListaRadiosFragmentCategorias> createMovies(int current_page_real, SQLiteDatabase db_bd, int totalcards_aux, Context contexto){
        // The offset is the page value minus 1 (the adapter's count includes the loading footer),
        // and the count is totalcards_aux * 5, the page size TotalDePaginas of RadioFragment uses.
        if (current_page_real == 0) {
            current_page_real = 0;
        } else {
            current_page_real = current_page_real - 1;
        }
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT DISTINCT categoria FROM radio ORDER by categoria ASC LIMIT ");
        sql.append(current_page_real);
        sql.append(", ");
        sql.append(totalcards_aux * 5);
        Cursor c = db_bd.rawQuery(sql.toString(), null);
        List<ListaRadiosFragmentCategorias> movies = new ArrayList<>();
        while (c.moveToNext()) {
            ListaRadiosFragmentCategorias radios = new ListaRadiosFragmentCategorias();
            String categoria = c.getString(c.getColumnIndexOrThrow("categoria"));
            // Each category shows the image of its highest-id radio.
            Cursor c2 = db_bd.rawQuery("SELECT imagem FROM radio WHERE categoria = ? ORDER by id DESC LIMIT 1", new String[]{categoria});
            c2.moveToFirst();
            radios.setImage(c2.getString(c2.getColumnIndexOrThrow("imagem")));
            c2.close();
            radios.setTitle(categoria);
            movies.add(radios);
        }
        c.close();
        return movies;
    }
}
