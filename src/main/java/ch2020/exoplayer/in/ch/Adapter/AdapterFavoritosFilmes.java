package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ch2020.exoplayer.in.ch.Listas.ListaFavoritosFilmes;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.fragment.AssistirFilmes;

public class AdapterFavoritosFilmes extends AdapterFavoritos<ListaFavoritosFilmes> {

    public AdapterFavoritosFilmes(Context context, FragmentActivity fragmentActivity, NestedScrollView nestedScrollView, int VerModoTV) {
        super(context, fragmentActivity, nestedScrollView, VerModoTV, "F",
                ListaFavoritosFilmes::getTitle, ListaFavoritosFilmes::getImage, ListaFavoritosFilmes::getid_xtream);
    }

    /** A film opens its details, as the films tab does. */
    @Override
    protected void Abrir(ListaFavoritosFilmes movie) {
        Fragment fragment = new AssistirFilmes();
        Bundle args = new Bundle();
        args.putString("idVod", movie.getid_xtream());
        fragment.setArguments(args);
        fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
    }
}
