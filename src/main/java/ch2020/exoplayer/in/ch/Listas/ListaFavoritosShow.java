/*
 * Builds one page of favourite show cards from the favoritos table, then fetches each card's image
 * and title from the `show` table. It reads only favourites with tipo 'W', newest id first. Each
 * card holds a title, an image and an id_xtream. createMovies fills these three fields through the
 * setters, and the getters read them back for display. The caller owns the open database and must
 * keep it open for the whole call. Both cursors are closed before the list is returned.
 */
package ch2020.exoplayer.in.ch.Listas;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ListaFavoritosShow {
    private String nome,imagem,id_xtream;
    public ListaFavoritosShow(){}

    public ListaFavoritosShow(String nome, String imagem, String id_xtream) {
        this.nome = nome;
        this.imagem = imagem;
        this.id_xtream = id_xtream;
    }

    public String getTitle() {
        return nome;
    }

    public void setTitle(String nome) {
        this.nome = nome;
    }

    public String getImage() {
        return imagem;
    }

    public void setImage(String imagem) {
        this.imagem = imagem;
    }

    public String getid_xtream() {
        return id_xtream;
    }

    public void setid_xtream(String id_xtream) {
        this.id_xtream = id_xtream;
    }

    /**
     * The page number minus one becomes the SQL offset directly, with no multiplication by the
     * page size. Pages 0 and 1 both give offset 0, and page 3 gives LIMIT 2, 10.
     */
    public static List<ListaFavoritosShow> createMovies(int current_page , SQLiteDatabase db_bd) {
        if (current_page == 0){
            current_page = 0;
        }else{
            current_page = current_page - 1;
        }
        StringBuilder sql = new StringBuilder();
        // SQLite reads "LIMIT a, b" as offset a, then row count b, so each call returns at most 10
        // favourites.
        sql.append("SELECT id_xtream FROM favoritos WHERE tipo = 'W' ORDER by id DESC" + " LIMIT ");
        sql.append(current_page);
        sql.append(", 10");
        // The page value is appended to the SQL text, not bound as a parameter. That is possible
        // only because it is an int.
        Cursor c1 = db_bd.rawQuery(sql.toString(), null);
        List<ListaFavoritosShow> movies = new ArrayList<>();
        while (c1.moveToNext()) {
            ListaFavoritosShow show = new ListaFavoritosShow();
            String id_xtream = c1.getString(c1.getColumnIndexOrThrow("id_xtream"));
            ///////////////////////////////////////////////////BUSCA A imagem NA BASE
            String comandoSQL2 = "SELECT imagem, NomeShow FROM `show` WHERE id_xtream = ?";
            // A favourite with no matching row in `show` is skipped, so a page can hold fewer than
            // 10 items. The image and title are read from the first match.
            Cursor c2 = db_bd.rawQuery(comandoSQL2, new String[]{id_xtream});
            if (c2.getCount() > 0) {
                c2.moveToFirst();
                String imagem = c2.getString(c2.getColumnIndexOrThrow("imagem"));
                String nomeshow = c2.getString(c2.getColumnIndexOrThrow("NomeShow"));
                ///////////////////////////////////////////////////BUSCA A imagem NA BASE
                show.setid_xtream(id_xtream);
                show.setTitle(nomeshow);
                show.setImage(imagem);
                movies.add(show);
            }
            // c2 is closed on every pass, matched or not, so at most one lookup cursor is open at
            // a time.
            c2.close();
        }
        c1.close();
        return movies;
    }
}
