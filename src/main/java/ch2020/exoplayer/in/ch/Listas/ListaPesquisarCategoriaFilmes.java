package ch2020.exoplayer.in.ch.Listas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Movie card of a search within one category (a genre or a release year).
 */
public class ListaPesquisarCategoriaFilmes extends ListaCategoriaFilmesExibir {

    public ListaPesquisarCategoriaFilmes() {
    }

    public ListaPesquisarCategoriaFilmes(String nome, String imagem, String id) {
        super(nome, imagem, id);
    }

    ///////////////////////////////Começo da função que recebe a quantidade de cards
    public static List<ListaPesquisarCategoriaFilmes> createMovies(int current_page_real, SQLiteDatabase db_bd, int totalcards_aux,
                                                                   String categoria, String busca_filme, String adultosSIM_NAO) {
        // The current or previous year searches that release year, anything else that genre, as
        // TotalDePaginasPesquisa counts them.
        int AnoAtual = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        Cursor c = Consultar(current_page_real, categoria, busca_filme, db_bd, totalcards_aux, adultosSIM_NAO,
                Integer.toString(AnoAtual), Integer.toString(AnoAtual - 1));
        List<ListaPesquisarCategoriaFilmes> movies = new ArrayList<>();
        while (c.moveToNext()) {
            movies.add(new ListaPesquisarCategoriaFilmes(c.getString(c.getColumnIndexOrThrow("NomeFilme")),
                    c.getString(c.getColumnIndexOrThrow("imagem")), c.getString(c.getColumnIndexOrThrow("id_xtream"))));
        }
        c.close();
        return movies;
    }
    ///////////////////////////////Final da função que recebe a quantidade de cards

}
