/*
 * Produces the genre cards for the film categories screen. On the first page, three fixed cards
 * come first: current year, previous year and "recentes". They are followed by distinct film
 * genres in alphabetical order. Each genre card shows the image of the genre's newest film by id.
 * The adult genre takes a fixed image from the string resources instead of a database lookup, and
 * the caller can drop it from the query. createMovies fills title and image through the setters,
 * using a caller-owned open database and a Context for resources.
 */
package ch2020.exoplayer.in.ch.Listas;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ch2020.exoplayer.in.ch.R;

import java.util.ArrayList;
import java.util.List;

public class ListaFilmesFragmentCategorias {
    private String categoria, imagem;
    public ListaFilmesFragmentCategorias(){}

    public ListaFilmesFragmentCategorias(String categoria, String imagem) {
        this.categoria = categoria;
        this.imagem = imagem;
    }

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
    public static List<ListaFilmesFragmentCategorias> createMovies(int current_page_real, SQLiteDatabase db_bd, int totalcards_aux,
                                                                   Context contexto, String adultosSIM_NAO, String anoAtual, String anoAnterior){
        // The page value is reduced by 3, the number of fixed cards, and then used as the SQL
        // offset. Input 0 stays 0, and input 13 gives offset 10. Inputs 1 and 2 give a negative
        // offset, which SQLite treats as 0.
        if (current_page_real ==  0) {
            current_page_real = 0;
        } else {
            current_page_real = current_page_real - 3;
        }
        StringBuilder sql = new StringBuilder();
        String comandoSQL = "SELECT DISTINCT Genero FROM filmes";
        String comandoSQLadulto = " WHERE Genero != 'Filme: Adulto' ";

        sql.append(comandoSQL);

        // adultosSIM_NAO must not be null. Only the exact text "S" adds the filter that drops
        // 'Filme: Adulto'; any other value keeps that genre.
        if (adultosSIM_NAO.equals("S")) {
            sql.append(comandoSQLadulto);
        } else {
            sql.append(" ");
        }
        sql.append("ORDER by Genero ASC LIMIT ");
        sql.append(current_page_real);
        sql.append(", ");
        // The row count is totalcards_aux times 10. For example, 3 with input 13 gives "LIMIT 10,
        // 30".
        sql.append(totalcards_aux * 10);
        Cursor c = db_bd.rawQuery(sql.toString(), null);
        List<ListaFilmesFragmentCategorias> movies = new ArrayList<>();
        // The fixed cards appear only when the adjusted offset is exactly 0, which happens for
        // inputs 0 and 3. They sit ahead of the genre rows, so that page can hold three more cards
        // than the row count.
        if (current_page_real == 0){
            // Fixed cards shown before the genres on the first page
            ListaFilmesFragmentCategorias cardAnoAtual = new ListaFilmesFragmentCategorias();
            cardAnoAtual.setImage(contexto.getString(R.string.ImgCategoria));
            cardAnoAtual.setTitle(anoAtual);
            movies.add(cardAnoAtual);
            ListaFilmesFragmentCategorias cardAnoAnterior = new ListaFilmesFragmentCategorias();
            cardAnoAnterior.setImage(contexto.getString(R.string.ImgCategoria));
            cardAnoAnterior.setTitle(anoAnterior);
            movies.add(cardAnoAnterior);
            ListaFilmesFragmentCategorias cardRecentes = new ListaFilmesFragmentCategorias();
            cardRecentes.setImage(contexto.getString(R.string.ImgCategoria));
            cardRecentes.setTitle("recentes");
            movies.add(cardRecentes);
        }
        while (c.moveToNext()) {
            ListaFilmesFragmentCategorias filmes = new ListaFilmesFragmentCategorias();
            String genero = c.getString(c.getColumnIndexOrThrow("Genero"));
            String imagem;
            // The adult genre is shown only when the filter was not applied, and it never reads a
            // film image.
            if (genero.equals("Filme: Adulto")) {
                imagem = contexto.getString(R.string.ImagemCategoriaFilmeAdulto);
            } else {
                // The genre comes from the same table, so for a non-null genre this lookup has at
                // least one row to move to.
                String comandoSQL2 = "SELECT imagem FROM filmes WHERE Genero = ? ORDER by id DESC LIMIT 1";
                Cursor c2 = db_bd.rawQuery(comandoSQL2, new String[]{genero});
                c2.moveToFirst();
                imagem = c2.getString(c2.getColumnIndexOrThrow("imagem"));
                c2.close();
            }
            filmes.setImage(imagem);
            filmes.setTitle(genero);
            movies.add(filmes);
        }
        c.close();
        return movies;
    }
}
