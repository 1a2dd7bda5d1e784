/*
 * Builds one page of favourite films. createMovies reads ids of type 'F' from favoritos, highest
 * id first, and looks each one up in filmes to fill a ListaFavoritosFilmes with title, image and
 * id. Up to 10 favourites are read per call. Each instance is a plain holder whose title and image
 * accessors map onto nome and imagem. Each film lookup uses its own cursor, which is closed before
 * the next favourite is read; the favourites cursor is closed at the end.
 */
package ch2020.exoplayer.in.ch.Listas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ListaFavoritosFilmes {

    /**
     * nome backs getTitle/setTitle and imagem backs getImage/setImage; id_xtream joins favoritos
     * to filmes.
     */
    private String nome, imagem, id_xtream;

    public ListaFavoritosFilmes() {

    }

    public ListaFavoritosFilmes(String nome, String imagem, String id_xtream)
    {
        this.nome = nome;
        this.imagem = imagem;
        this.id_xtream = id_xtream;
    }

    public String getTitle() {
        return nome;
    }

    public void setTitle(String title) {
        this.nome = title;
    }

    public String getImage() {
        return imagem;
    }

    public void setImage(String image) {
        this.imagem = image;
    }

    public String getid_xtream() {
        return id_xtream;
    }

    public void setid_xtream(String id_xtream) {
        this.id_xtream = id_xtream;
    }

    public static List<ListaFavoritosFilmes> createMovies(int last_index, SQLiteDatabase db, String adulto) {


        // A nonzero index is decremented to become the LIMIT offset. For example, 0 gives 0, 1
        // also gives 0, and 21 gives 20, so that page is favourites 21 to 30.
        if(last_index == 0){
            last_index = 0;
        }else{
            last_index = last_index - 1;
        }

        StringBuilder filtroAdulto = new StringBuilder();
        // The adult genre is excluded only when adulto is exactly "S". A null adulto throws
        // NullPointerException here.
        if (adulto.equals("S")) {
            filtroAdulto.append(" AND Genero != 'Filme: Adulto'");
        }

        StringBuilder query_favoritos = new StringBuilder();


        // Favourites are ordered by id, highest first, with at most 10 rows per page.
        query_favoritos.append("SELECT id_xtream FROM favoritos")
                .append(" WHERE tipo = 'F'")
                .append(" ORDER by id DESC LIMIT ")
                .append(last_index)
                .append(", ")
                .append(10);

        Cursor cursor_favoritos = db.rawQuery(query_favoritos.toString(), null);


        List<ListaFavoritosFilmes> movies = new ArrayList<>();

        while (cursor_favoritos.moveToNext()) {

            ListaFavoritosFilmes movie = new ListaFavoritosFilmes();

            String id_xtream = cursor_favoritos.getString(cursor_favoritos.getColumnIndexOrThrow("id_xtream"));


            StringBuilder query_movie = new StringBuilder();
            query_movie.append("SELECT imagem, NomeFilme FROM filmes")
                    .append(" WHERE id_xtream = ?")
                    .append(filtroAdulto);
            Cursor cursor_movies = db.rawQuery(query_movie.toString(), new String[]{id_xtream});

            // Films missing from filmes, or removed by the adult filter, are skipped, so a page
            // may hold fewer than 10 items. Only the first match is used.
            if(cursor_movies.getCount() > 0){
                cursor_movies.moveToFirst();

                String image = cursor_movies.getString(cursor_movies.getColumnIndexOrThrow("imagem"));
                String title = cursor_movies.getString(cursor_movies.getColumnIndexOrThrow("NomeFilme"));

                movie.setid_xtream(id_xtream);
                movie.setTitle(title);
                movie.setImage(image);


                movies.add(movie);

            }
            cursor_movies.close();

        }
        cursor_favoritos.close();

        return movies;
    }

}
