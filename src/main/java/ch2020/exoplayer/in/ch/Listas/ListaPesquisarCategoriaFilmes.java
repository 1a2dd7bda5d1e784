package ch2020.exoplayer.in.ch.Listas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Movie card of a search within one category (a genre or a release year); id_xtream is exposed
 * through getIDVod.
 */
public class ListaPesquisarCategoriaFilmes {
    private String Nome, imagem, id_xtream;

    public ListaPesquisarCategoriaFilmes() {
    }

    public ListaPesquisarCategoriaFilmes(String nome, String imagem, String id) {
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
    public static List<ListaPesquisarCategoriaFilmes> createMovies(int current_page_real, SQLiteDatabase db_bd, int totalcards_aux,
                                                                   String categoria, String busca_filme, String adultosSIM_NAO) {

        // The offset is the page value minus 1 (the loading footer is still counted), so 0 and 1
        // both start at row 0. A page holds totalcards_aux * 10 movies.
        if (current_page_real == 0) {
            current_page_real = 0;
        } else {
            current_page_real = current_page_real - 1;
        }

        // The same branches and order as TotalDePaginasPesquisa: the current or previous year
        // searches that release year, anything else that genre.
        int AnoAtual = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        String coluna = "Genero = ?";
        String ordem = " ORDER by NomeFilme ASC LIMIT ";
        if (categoria.equals(Integer.toString(AnoAtual)) || categoria.equals(Integer.toString(AnoAtual - 1))) {
            coluna = "anolancamento = ?";
            ordem = " ORDER by id DESC LIMIT ";
        }
        List<String> args = new ArrayList<>();
        args.add(categoria);
        args.add("%" + busca_filme + "%");
        StringBuilder sql = new StringBuilder("SELECT id_xtream, imagem, NomeFilme FROM filmes WHERE " + coluna + " AND NomeFilme LIKE ?");
        if (adultosSIM_NAO.equals("S")) {
            sql.append(" AND Genero != ?");
            args.add("Filme: Adulto");
        }
        sql.append(ordem);
        sql.append(current_page_real);
        sql.append(", ");
        sql.append(totalcards_aux * 10);

        Cursor c = db_bd.rawQuery(sql.toString(), args.toArray(new String[0]));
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
