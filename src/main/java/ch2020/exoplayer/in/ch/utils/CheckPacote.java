/*
 * Reads the package string from the dados row with id 1 and shows or hides three bottom-navigation
 * items from it; nothing is kept between calls.
 */
package ch2020.exoplayer.in.ch.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Arrays;
import java.util.List;

import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

/**
 * Shows only the sections the account's package includes. dados.pacote lists their codes,
 * comma-separated (3 filmes, 5 radio, 7 favoritos); tela, the calling screen's code, stays visible.
 */
public class CheckPacote {

    public void Pacotes(Context context, BottomNavigationView navigation, int tela) {
        SQLiteDatabase conexao = new DadosOpenHelper(context).getWritableDatabase();
        Cursor cursor = conexao.rawQuery("SELECT pacote FROM dados WHERE id = ?", new String[]{"1"});
        cursor.moveToFirst();
        String pacote = cursor.getString(cursor.getColumnIndexOrThrow("pacote"));
        cursor.close();

        // Spaces are dropped before the split, so " 3, 7" gives ["3","7"]. Codes are compared as
        // strings, so "03" would not match 3.
        List<String> secoes = Arrays.asList(pacote.replace(" ", "").split(","));
        int[][] itens = {{3, R.id.navigation_filmes}, {5, R.id.navigation_radio}, {7, R.id.navigation_favoritos}};
        for (int[] item : itens) {
            // Example: with pacote "3,7" and tela 5, filmes and favoritos are listed and radio is
            // the caller, so all three show.
            navigation.getMenu().findItem(item[1]).setVisible(item[0] == tela || secoes.contains(Integer.toString(item[0])));
        }
    }
}
