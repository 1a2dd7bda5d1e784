/*
 * Runs a film title search. createMovies matches film names containing the search text and can
 * drop the 'Filme: Adulto' genre. It sorts by NomeFilme and returns one page of cards with name,
 * image and id_xtream. Cards are filled through the setters directly from each result row. The
 * cursor is closed before the list is returned to the caller.
 */
package ch2020.exoplayer.in.ch.Listas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ListaPesquisaFilmes {
    private String Nome, imagem, id_xtream;

    public ListaPesquisaFilmes() {
    }

    public ListaPesquisaFilmes(String nome, String imagem, String id) {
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
    public static List<ListaPesquisaFilmes> createMovies(int current_page_real, SQLiteDatabase db_bd, int totalcards_aux, String nomedobusca, String adultosSIM_NAO) {
        // The page number minus one becomes the SQL offset. Page 0 and page 1 both start at row 0,
        // and page 6 starts at row 5.
        int current_page;
        if (current_page_real == 0) {
            current_page = 0;
        } else {
            current_page = current_page_real - 1;
        }
        StringBuilder sql = new StringBuilder();
        String comandoSQL = "SELECT NomeFilme, imagem, id_xtream FROM filmes WHERE NomeFilme LIKE ?";
        String comandoSQLadulto = " AND Genero != 'Filme: Adulto' ";
        sql.append(comandoSQL);

        // adultosSIM_NAO must not be null. Only the exact text "S" adds the filter that removes
        // adult films.
        if (adultosSIM_NAO.equals("S")) {
            sql.append(comandoSQLadulto);
        } else {
            sql.append(" ");
        }

        sql.append("ORDER by NomeFilme ASC LIMIT ");
        sql.append(current_page);
        sql.append(", ");
        // At most totalcards_aux times 10 films come back. For example, 4 gives 40.
        sql.append(totalcards_aux * 10);
        // The search text is bound, not concatenated, and surrounded by %, so an empty string
        // matches every non-null title. Any % or _ in the search text acts as a wildcard.
        Cursor c = db_bd.rawQuery(sql.toString(), new String[]{"%" + nomedobusca + "%"});
        List<ListaPesquisaFilmes> movies = new ArrayList<>();
        while (c.moveToNext()) {
            ListaPesquisaFilmes filmes = new ListaPesquisaFilmes();
            String nome = c.getString(c.getColumnIndexOrThrow("NomeFilme"));
            String imagem = c.getString(c.getColumnIndexOrThrow("imagem"));
            String id_xtream = c.getString(c.getColumnIndexOrThrow("id_xtream"));
            filmes.setTitle(nome);
            filmes.setImage(imagem);
            filmes.setIDXtream(id_xtream);
            movies.add(filmes);
        }
        c.close();
        return movies;
    }
    ///////////////////////////////Final da função que recebe a quantidade de cards

}
