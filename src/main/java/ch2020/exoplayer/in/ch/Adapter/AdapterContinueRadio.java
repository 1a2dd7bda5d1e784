package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import ch2020.exoplayer.in.ch.Listas.ListaContinueRadio;
import ch2020.exoplayer.in.ch.R;

/** Horizontal row of the radios last listened to, newest first; a card plays its radio (type "R"). */
public class AdapterContinueRadio extends AdapterCartoes<ListaContinueRadio> {

    // conexao is not needed: the row is read by RadioFragment.
    public AdapterContinueRadio(Context context, FragmentActivity fragmentActivity, SQLiteDatabase conexao, NestedScrollView nestedScrollView, int VerModoTV) {
        super(context, fragmentActivity, nestedScrollView, VerModoTV, R.layout.item_favoritos, "R",
                ListaContinueRadio::getTitle, ListaContinueRadio::getImage, ListaContinueRadio::getid_xtream);
    }
}
