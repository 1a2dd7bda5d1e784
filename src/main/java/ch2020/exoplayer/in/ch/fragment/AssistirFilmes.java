/*
 * Shows one movie's details read from the local filmes table and offers two actions. The row is
 * chosen by id_xtream; its columns are copied into a ListaFilmes, then drawn into the views. Both
 * buttons hand the same id, with the type code "F", to MeuPlayerPadrao for playing or to
 * Espelhamento for casting.
 */
package ch2020.exoplayer.in.ch.fragment;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ch2020.exoplayer.in.ch.Espelhamento;
import ch2020.exoplayer.in.ch.Listas.ListaFilmes;
import ch2020.exoplayer.in.ch.MeuPlayerPadrao;
import ch2020.exoplayer.in.ch.R;
import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

/**
 * Details of one movie, chosen by the "idVod" argument (its id_xtream), with a button that plays
 * it in the chosen player and one that casts it with the chosen casting app.
 */
public class AssistirFilmes extends Fragment {

    private SQLiteDatabase conexao;
    private DadosOpenHelper dadosOpenHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first: the query below uses the connection it opens.
        criarConexao();
        View view = inflater.inflate(R.layout.assistir_filmes, container, false);
        // Final so that both click listeners can pass it on.
        final String idVod = getArguments().getString("idVod");

        ListaFilmes filme = new ListaFilmes();
        Cursor cursor = conexao.rawQuery("SELECT NomeFilme, imagem, Genero, tempo, anolancamento, direcao, Nacionalidade, Sinopse, titulo_original FROM filmes WHERE id_xtream = ?", new String[]{idVod});
        // A row with this id must exist. The result of moveToFirst is not checked, and getString
        // on an empty cursor throws.
        cursor.moveToFirst();
        filme.NomeFilme = cursor.getString(cursor.getColumnIndexOrThrow("NomeFilme"));
        filme.imagem = cursor.getString(cursor.getColumnIndexOrThrow("imagem"));
        filme.Genero = cursor.getString(cursor.getColumnIndexOrThrow("Genero"));
        filme.tempo = cursor.getString(cursor.getColumnIndexOrThrow("tempo"));
        filme.anolancamento = cursor.getString(cursor.getColumnIndexOrThrow("anolancamento"));
        filme.direcao = cursor.getString(cursor.getColumnIndexOrThrow("direcao"));
        filme.Nacionalidade = cursor.getString(cursor.getColumnIndexOrThrow("Nacionalidade"));
        filme.Sinopse = cursor.getString(cursor.getColumnIndexOrThrow("Sinopse"));
        filme.titulo_original = cursor.getString(cursor.getColumnIndexOrThrow("titulo_original"));
        // The cursor closes once every column has been copied into filme.
        cursor.close();

        // The placeholder and the error image are the same color, so a slow or failed image shows
        // the same block. In the info text below, the genre loses a "Filme:" prefix, so "Filme:
        // Drama" shows as "Drama".
        Glide.with(getContext())
                .load(filme.imagem)
                .apply(RequestOptions.centerCropTransform()
                        .placeholder(R.color.button_selectorcolor)
                        .error(R.color.button_selectorcolor)
                        .priority(Priority.HIGH))
                .into((ImageView) view.findViewById(R.id.IDCapaFilme));
        ((TextView) view.findViewById(R.id.IDNomeFilme)).setText(filme.NomeFilme);
        ((TextView) view.findViewById(R.id.IDInfoFilme)).setText(
                getString(R.string.Ano) + ": " + filme.anolancamento + "\n"
                + getString(R.string.Genero) + ": " + filme.Genero.replace("Filme:", "").trim() + "\n"
                + getString(R.string.Duracao) + ": " + filme.tempo + "\n"
                + getString(R.string.Direcao) + ": " + filme.direcao + "\n"
                + getString(R.string.Pais) + ": " + filme.Nacionalidade + "\n"
                + getString(R.string.TituloOriginal) + ": " + filme.titulo_original);
        ((TextView) view.findViewById(R.id.IDSinopseFilme)).setText(filme.Sinopse);

        view.findViewById(R.id.IDBotaoAssistir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the same id and type code that the cast button gives
                // RealizarEspelhamento.
                new MeuPlayerPadrao().Reproduzir(getContext(), idVod, "F");
            }
        });
        view.findViewById(R.id.IDBotaoEspelhar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // [1] the chosen casting app, [2] "1" when it is installed, [3] its package.
                Espelhamento espelhamento = new Espelhamento();
                String[] app = espelhamento.Espelhar(getContext());
                // Installs the app only when app[1] is not "0" and app[2] is "0". If app[1] is
                // "0", the else branch casts whatever app[2] holds.
                if (!app[1].equals("0") && app[2].equals("0")) {
                    espelhamento.InstalarApp(app[3], getContext());
                } else {
                    espelhamento.RealizarEspelhamento(app[3], getContext(), idVod, "F");
                }
            }
        });
        return view;
    }

    /**
     * Opens the helper's writable database. A SQLException is shown in a dialog with its message
     * instead of being thrown out of view creation.
     */
    private void criarConexao() {
        try {
            dadosOpenHelper = new DadosOpenHelper(getActivity());
            conexao = dadosOpenHelper.getWritableDatabase();
        } catch (SQLException ex) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle("Erro");
            dialog.setMessage(ex.getMessage());
            dialog.setNeutralButton("OK", null);
            dialog.show();
        }
    }
}
