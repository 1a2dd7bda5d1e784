/*
 * Builds one page of recently played radio stations. createMovies reads ids of type 'R' from
 * assistidos_vod, newest date first, and resolves each one against the radio table into a
 * ListaContinueRadio holding name, image and id. Instances are plain holders; the title and image
 * accessors map onto nome and imagem. No adult filter applies. A lookup cursor is opened and
 * closed per history row, and the history cursor is closed at the end.
 */
package ch2020.exoplayer.in.ch.Listas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ListaContinueRadio {
    /**
     * nome is read back through getTitle and imagem through getImage; id_xtream joins
     * assistidos_vod to radio.
     */
    private String nome,imagem,id_xtream;

    public ListaContinueRadio() {

    }

    public ListaContinueRadio(String nome, String imagem, String id_xtream)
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

    public static List<ListaContinueRadio> createMovies(int last_index, SQLiteDatabase db) {


        // A nonzero index is lowered by one for the LIMIT offset. For example, 0 gives 0, 1 also
        // gives 0, and 21 gives 20, so rows 21 to 40 are read.
        if(last_index == 0){
            last_index = 0;
        }else{
            last_index = last_index - 1;
        }

        StringBuilder query_assistidos = new StringBuilder();


        // This fetches at most 20 history rows per call, ordered by date, newest first.
        query_assistidos.append("SELECT id_xtream FROM assistidos_vod")
                .append(" WHERE tipo = 'R'")
                .append(" ORDER by date DESC LIMIT ")
                .append(last_index)
                .append(", ")
                .append(20);

        Cursor cursor_assistidos = db.rawQuery(query_assistidos.toString(), null);


        List<ListaContinueRadio> movies = new ArrayList<>();

        while (cursor_assistidos.moveToNext()) {

            ListaContinueRadio movie = new ListaContinueRadio();

            String id_xtream = cursor_assistidos.getString(cursor_assistidos.getColumnIndexOrThrow("id_xtream"));


            StringBuilder query_movie = new StringBuilder();
            query_movie.append("SELECT imagem, nome FROM radio")
                    .append(" WHERE id_xtream = ?");
            Cursor cursor_movies = db.rawQuery(query_movie.toString(), new String[]{id_xtream});

            // Stations missing from radio are dropped, so the page may be shorter than 20. Only
            // the first matching row is used.
            if(cursor_movies.getCount() > 0){
                cursor_movies.moveToFirst();

                String image = cursor_movies.getString(cursor_movies.getColumnIndexOrThrow("imagem"));
                String title = cursor_movies.getString(cursor_movies.getColumnIndexOrThrow("nome"));

                movie.setid_xtream(id_xtream);
                movie.setTitle(title);
                movie.setImage(image);

                movies.add(movie);
            }
            cursor_movies.close();

        }
        cursor_assistidos.close();

        return movies;
    }

}
