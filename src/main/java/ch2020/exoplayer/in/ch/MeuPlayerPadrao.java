/*
 * Plays a media item in an external video player app chosen by the user. VerificarPlayer reads the
 * stored player number, maps it through the PacotesApp table to a package name and checks that
 * this package is installed and enabled. Reproduzir uses that result either to open the store page
 * through InstalarApp or to build and launch the stream link in RealizarPLayerExterno. The link is
 * built from the vpn table's host and port plus the user and password in dados. Each query method
 * opens its own connection through DadosOpenHelper on the passed Context and closes it before it
 * returns.
 */
package ch2020.exoplayer.in.ch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

public class MeuPlayerPadrao extends AppCompatActivity {

    private DadosOpenHelper dadosOpenHelper;
    private SQLiteDatabase conexao;

    /**
     * Returns three strings: [0] the stored player number as text, [1] "1" if that package is
     * installed and enabled, else "0", and [2] the package name. Example: stored "2" with MX
     * present gives {"2", "1", "com.mxtech.videoplayer.ad"}.
     */
    public String[] VerificarPlayer(Context context) {


        dadosOpenHelper = new DadosOpenHelper(context);
        conexao = dadosOpenHelper.getWritableDatabase();

        String retorno_player = "";
        String[] dados_player = new String[3];

        //consulta ao banco de dados
        String SQL = "SELECT player_padrao FROM player WHERE id = '1' ";
        Cursor cursor = conexao.rawQuery(SQL, null);
        // With no row, the choice falls back to "0", the empty entry that means no player.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            retorno_player = cursor.getString(cursor.getColumnIndexOrThrow("player_padrao"));
        } else {
            retorno_player = "0";
        }
        dados_player[0] = retorno_player;

        String[] infos = PacotesApp();
        // The stored text is parsed as an index into PacotesApp; "0" yields the empty package
        // name.
        String pacote_retorno = infos[Integer.parseInt(retorno_player)];


        // Choice 0 is never checked for installation, so flag [1] stays "0".
        if (!retorno_player.equals("0")) {

            boolean appinstalado = appInstall(context, pacote_retorno);
            if (appinstalado) {
                dados_player[1] = "1";
            } else {
                dados_player[1] = "0";
            }

        } else {

            dados_player[1] = "0";

        }

        dados_player[2] = pacote_retorno;


        conexao.close();
        cursor.close();


        return dados_player;
    }


    /////// Toca o item no player escolhido, ou abre a loja quando ele nao esta instalado /////////
    public void Reproduzir(Context context, String Url_id, String tipo) {
        String[] player = VerificarPlayer(context);
        // The store is opened only when a real player was chosen and it is missing. Choice "0"
        // goes on to RealizarPLayerExterno with an empty package name.
        if (!player[0].equals("0") && player[1].equals("0")) {
            InstalarApp(player[2], context);
        } else {
            RealizarPLayerExterno(player[2], context, Url_id, tipo);
        }
    }


    ///////Verifica se o player Externo esta instalado/////////

    private boolean appInstall(Context context, String packageName) {

        PackageManager pm = context.getPackageManager();

        return isPackageInstalled(packageName, pm);
    }

    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // An absent package throws NameNotFoundException, which maps to false; an app that is
            // present but disabled also gives false through the enabled flag.
            return packageManager.getApplicationInfo(packagename, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /////// Abre a pagina para download do Player/////////
    public void InstalarApp(String ID_App, Context context) {

        try {

            // If the Play Store app has a launch intent, it is pointed at its URL-handler activity
            // with the market URI. Otherwise a plain ACTION_VIEW on the same URI lets any handler
            // take it.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");

            if (intent != null) {

                ComponentName com = new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");

                intent.setComponent(com);

                intent.setData(Uri.parse("market://details?id=" + ID_App));
            } else {

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ID_App));

            }

            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {

            // When no activity handles the market URI, the web page of the store listing is opened
            // instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + ID_App)));
        }


    }


    ////////// A Partir daqui Chamara o player escolhido /////////


    public void RealizarPLayerExterno(String PackageName, Context context, String Url_id, String tipo) {

        dadosOpenHelper = new DadosOpenHelper(context);
        conexao = dadosOpenHelper.getWritableDatabase();

        String msg_alerta = "";

        String link = "";

        String vpn = "";
        String porta = "";
        //consulta ao banco de dados personal
        String SQL_vpn = "SELECT vpn,porta FROM vpn WHERE id = 1";
        // Reads the host and port of row 1. The link starts with vpn, so any scheme in the link
        // comes from that column.
        Cursor cursor = conexao.rawQuery(SQL_vpn, null);
        cursor.moveToFirst();
        vpn = cursor.getString(cursor.getColumnIndexOrThrow("vpn"));
        porta = cursor.getString(cursor.getColumnIndexOrThrow("porta"));
        cursor.close();

        //consulta ao banco de dados pessoais
        String usuario = "";
        String senha = "";
        String SQL = "SELECT senha,usuario FROM dados";
        Cursor cursor_dados_personal = conexao.rawQuery(SQL, null);
        // Only the first dados row supplies the credentials. With no rows, link and msg_alerta
        // both stay empty.
        int num = cursor_dados_personal.getCount();
        if (num > 0) {
            cursor_dados_personal.moveToFirst();
            usuario = cursor_dados_personal.getString(cursor_dados_personal.getColumnIndexOrThrow("usuario"));
            senha = cursor_dados_personal.getString(cursor_dados_personal.getColumnIndexOrThrow("senha"));

            if (tipo.equals("S") || tipo.equals("K")) {
                link = vpn + ":" + porta + "/series" + "/" + usuario + "/" + senha + "/" + Url_id + ".mp4";
                msg_alerta = context.getString(R.string.AplicNoStreamVOD);
            } else if (tipo.equals("F") || tipo.equals("W")) {
                link = vpn + ":" + porta + "/movie" + "/" + usuario + "/" + senha + "/" + Url_id + ".mp4";
                msg_alerta = context.getString(R.string.AplicNoStreamVOD);
            } else {
                link = vpn + ":" + porta + "/live" + "/" + usuario + "/" + senha + "/" + Url_id + ".m3u8";
                msg_alerta = context.getString(R.string.AplicNoStream);
            }

        }

        conexao.close();
        cursor_dados_personal.close();


        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage limits resolution to the chosen player; if that app cannot take the URI,
        // startActivity throws ActivityNotFoundException.
        intent.setPackage(PackageName);


        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            //se entrar no catch, significa que não existe aplicativo para tocar esse arquivo
            AlertDialog.Builder dlg = new AlertDialog.Builder(context);
            dlg.setTitle(context.getString(R.string.Atencao));
            // The message was chosen by tipo above: the VOD text for series and movies, the stream
            // text for live.
            dlg.setMessage(msg_alerta);
            dlg.setPositiveButton("Ok", null);
            dlg.setCancelable(false);
            // A dialog needs an Activity's window; any other Context gets the message as a toast.
            if (context instanceof Activity)
                dlg.show();
            else
                Toast.makeText(context, msg_alerta, Toast.LENGTH_LONG).show();
        }
    }


    //GERA O ARRAY COM O PACOTE DE APP
    private String[] PacotesApp() {

        // A player's position in this array is the stored player number. Entry 0 is empty and
        // means no player; entries 1 to 12 are package names.
        return new String[]{
                "", //SEM PLAYER0
                "org.videolan.vlc", //VLC PLAYER1
                "com.mxtech.videoplayer.ad", // MX PLAYER2
                "com.bsplayer.bspandroid.free", // BS PLAYER3
                "video.player.videoplayer", // POWER PLAYER4
                "com.olimsoft.android.oplayer.pro", // O PLAYER5
                "com.hustmobile.goodplayer", // GOODPLAYER6
                "uplayer.video.player", // UPLAYER7
                "com.springmob.app.vplayer", // VPLAYER8
                "com.wondershare.player", // WONDERSHARE9
                "co.wuffy.player", // WUFFY PLAYER10
                "com.kmplayer", // KMPLAYER11
                "dn.video.player" // ULTYMEN PLAYER12
        };
    }


}
