package ch2020.exoplayer.in.ch.Listas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie card within one category (a genre, a release year or "recentes"); id_xtream is exposed
 * through getIDVod.
 */
public class ListaCategoriaFilmesExibir {
    private String Nome, imagem, id_xtream;

    public ListaCategoriaFilmesExibir() {
    }

    public ListaCategoriaFilmesExibir(String nome, String imagem, String id) {
        this.Nome = nome;
        this.imagem = imagem;
        this.id_xtream = id;
    }

    public String getTitle() {
        return Nome;
    }

    public String getImage() {
        return imagem;
    }

    public String getIDVod() {
        return id_xtream;
    }

    ///////////////////////////////Começo da função que recebe a quantidade de cards
    public static List<ListaCategoriaFilmesExibir> createMovies(int current_page_real, String categoria, SQLiteDatabase db_bd, int totalcards_aux,
                                                                String adultosSIM_NAO, String AnoAtual, String AnoAnterior) {
        Cursor c = Consultar(current_page_real, categoria, "", db_bd, totalcards_aux, adultosSIM_NAO, AnoAtual, AnoAnterior);
        List<ListaCategoriaFilmesExibir> movies = new ArrayList<>();
        while (c.moveToNext()) {
            movies.add(new ListaCategoriaFilmesExibir(c.getString(c.getColumnIndexOrThrow("NomeFilme")),
                    c.getString(c.getColumnIndexOrThrow("imagem")), c.getString(c.getColumnIndexOrThrow("id_xtream"))));
        }
        c.close();
        return movies;
    }

    /**
     * A page of the films of a category whose name holds busca ("" for all), also read by
     * ListaPesquisarCategoriaFilmes.
     */
    static Cursor Consultar(int current_page_real, String categoria, String busca, SQLiteDatabase db_bd, int totalcards_aux,
                            String adultosSIM_NAO, String AnoAtual, String AnoAnterior) {

        // The offset is the page value minus 1 (the loading footer is still counted), so 0 and 1
        // both start at row 0. A page holds totalcards_aux * 10 movies.
        if (current_page_real == 0) {
            current_page_real = 0;
        } else {
            current_page_real = current_page_real - 1;
        }
        int totalcards = totalcards_aux * 10;

        StringBuilder sql = new StringBuilder("SELECT id_xtream, imagem, NomeFilme FROM filmes WHERE NomeFilme LIKE ? AND ");
        List<String> args = new ArrayList<>();
        args.add("%" + busca + "%");
        // Release years and "recentes" show the newest first, a genre in name order.
        String ordem = " ORDER by id DESC LIMIT ";
        if (categoria.equals(AnoAtual) || categoria.equals(AnoAnterior)) {
            sql.append("anolancamento = ?");
            args.add(categoria);
        } else if (categoria.equals("recentes")) {
            // recentes exibe no máximo os 100 filmes mais novos
            sql.append("1");
            totalcards = Math.min(totalcards, 100 - current_page_real);
        } else {
            sql.append("Genero = ?");
            args.add(categoria);
            ordem = " ORDER by NomeFilme ASC LIMIT ";
        }
        // Only "S" leaves out the adult genre, as TotalDePaginas counts it.
        if (adultosSIM_NAO.equals("S")) {
            sql.append(" AND Genero != ?");
            args.add("Filme: Adulto");
        }
        sql.append(ordem);
        sql.append(current_page_real);
        sql.append(", ");
        sql.append(totalcards);
        return db_bd.rawQuery(sql.toString(), args.toArray(new String[0]));
    }
    ///////////////////////////////Final da função que recebe a quantidade de cards

}
