/*
 * Supports sending a stream to an external casting app. Espelhar reads the selected app index and
 * the Android TV flag from the player table, maps the index to a package name through PacotesApp,
 * and reports whether that package is installed. RealizarEspelhamento builds a stream URL from the
 * vpn and dados tables and hands it to a given package with ACTION_VIEW. InstalarApp opens the
 * store page for a package. Each public method opens its own database connection from the Context
 * passed in.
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

public class Espelhamento extends AppCompatActivity{

    private SQLiteDatabase conexao_espelhamento;
    private DadosOpenHelper dadosOpenHelper;

    /**
     * Returns four strings: [0] Android TV flag, [1] selected app index, [2] "1" if that app is
     * installed and enabled, otherwise "0", and [3] its package name.
     */
    public String[] Espelhar(Context mContext) {
        dadosOpenHelper = new DadosOpenHelper(mContext);
        conexao_espelhamento = dadosOpenHelper.getWritableDatabase();
        String Espelhamento = "";
        String Android_TV = "1";
        String[] Retornar = new String[4];

        String selectQuery =  "SELECT espelhamento, android_tv FROM player WHERE id = '1'";
        Cursor cursor =  conexao_espelhamento.rawQuery(selectQuery, null);
        // With no player row, the index defaults to "0" and the Android TV flag keeps its default
        // of "1".
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            Espelhamento =  cursor.getString(cursor.getColumnIndexOrThrow("espelhamento"));
            Android_TV =  cursor.getString(cursor.getColumnIndexOrThrow("android_tv"));
        }else {
            Espelhamento = "0";
        }

        Retornar[0] = Android_TV; // É Android TV

        Retornar[1] = Espelhamento; // id recurso espelhamento.

        // The stored index must parse as an integer from 0 to 11, or this line throws. Entry 0 is
        // "", entries 1 to 8 are package names, and entries 9 to 11 are null.
        String PacoteApp = PacotesApp()[Integer.parseInt(Espelhamento)]; //Pacote APP selecionado para Espelhamento.

        // Index "0" means no app is selected, so no package lookup is made and the installed flag
        // is "0".
        if(!Espelhamento.equals("0")) {
            boolean APP_Instalado = appInstall(mContext, PacoteApp);//Verifica se o APP selecionado para Espelhamento está Instalado (False = Não Instalado, True = Sim Instalado)
            if (APP_Instalado)
                Retornar[2] = "1"; // Sim
            else
                Retornar[2] = "0"; // Não
        }else
            Retornar[2] = "0"; // Não

        Retornar[3] = PacoteApp;  //Pacote APP selecionado para Espelhamento.

        conexao_espelhamento.close();
        cursor.close();

        return Retornar;
    }

    private boolean appInstall(Context mContext, String app_nome){
        return isPackageInstalled(app_nome, mContext.getPackageManager());
    }

    /**
     * A package that exists but is disabled counts as not installed. An unknown name returns false
     * instead of throwing.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            return packageManager.getApplicationInfo(packagename, 0).enabled;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void InstalarApp(String ID, Context mContext){
        try {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            if (intent != null) {
                intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
                intent.setData(Uri.parse("market://details?id=" + ID));
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ID));
            }
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ID)));
        }
    }

    /**
     * Espelhamento here is the target package name, for example [3] from Espelhar. StreamID and
     * tipo choose the path and file extension.
     */
    public void RealizarEspelhamento(String Espelhamento, Context mContext, String StreamID, String tipo) {
        dadosOpenHelper = new DadosOpenHelper(mContext);
        conexao_espelhamento = dadosOpenHelper.getWritableDatabase();
        String VPN = "";
        String PortaVPN = "";
        String Usuario = "";
        String Senha = "";
        String Stream = "";

        String selectQuery =  "SELECT vpn, porta FROM vpn WHERE id = 1";
        Cursor cursor =  conexao_espelhamento.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        VPN =  cursor.getString(cursor.getColumnIndexOrThrow("vpn"));
        PortaVPN =  cursor.getString(cursor.getColumnIndexOrThrow("porta"));
        cursor.close();

        // No filter is applied, so the first row returned supplies the credentials. With no rows,
        // Stream and ErroMsg both stay "".
        String selectQuery_dados =  "SELECT senha, usuario FROM dados";
        Cursor cursor_dados =  conexao_espelhamento.rawQuery(selectQuery_dados, null);
        String ErroMsg = "";
        if (cursor_dados.getCount() > 0){
            cursor_dados.moveToFirst();
            Usuario =  cursor_dados.getString(cursor_dados.getColumnIndexOrThrow("usuario"));
            Senha =  cursor_dados.getString(cursor_dados.getColumnIndexOrThrow("senha"));

            // For example, vpn "h", porta "80", user "u", password "p", StreamID "42" and tipo "F"
            // give "h:80/movie/u/p/42.mp4". Any tipo other than S, K, F or W is treated as live
            // and gets ".m3u8".
            if(tipo.equals("S") || tipo.equals("K")){
                Stream = VPN + ":" + PortaVPN + "/series/" + Usuario + "/" + Senha + "/" + StreamID + ".mp4";
                ErroMsg = mContext.getString(R.string.AplicNoStreamVOD);
            }else if(tipo.equals("F")  || tipo.equals("W")){
                Stream = VPN + ":" + PortaVPN + "/movie/" + Usuario + "/" + Senha + "/" + StreamID + ".mp4";
                ErroMsg = mContext.getString(R.string.AplicNoStreamVOD);
            }else{
                Stream = VPN + ":" + PortaVPN + "/live/" + Usuario + "/" + Senha + "/" + StreamID + ".m3u8";
                ErroMsg = mContext.getString(R.string.AplicNoStream);
            }
        }

        conexao_espelhamento.close();
        cursor_dados.close();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Stream));
        // Needed because mContext may not be an Activity, and starting an activity from a
        // non-Activity Context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Restricting to that package makes ActivityNotFoundException the signal that the app is
        // missing or cannot open the URL.
        intent.setPackage(Espelhamento); //Pacote APP

        try {
            mContext.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            final AlertDialog.Builder alerta = new AlertDialog.Builder(mContext);
            alerta.setTitle(mContext.getString(R.string.Atencao));
            alerta.setMessage(ErroMsg);
            alerta.setPositiveButton("Ok", null);
            alerta.setCancelable(false);
            // A dialog needs an Activity's window; any other Context gets the message as a toast.
            if (mContext instanceof Activity)
                alerta.show();
            else
                Toast.makeText(mContext, ErroMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Index-to-package table used by Espelhar. Indexes 1 to 8 name casting apps, index 0 means
     * none, and 9 to 11 are unset.
     */
    private String[] PacotesApp(){

        String[] Pacotes = new String[12];
        Pacotes[0] = "";
        Pacotes[1] = "com.koushikdutta.cast";
        Pacotes[2] = "de.twokit.video.tv.cast.browser.lg";
        Pacotes[3] = "de.twokit.video.tv.cast.browser.lg.pro";
        Pacotes[4] = "de.twokit.video.tv.cast.browser.samsung";
        Pacotes[5] = "de.twokit.video.tv.cast.browser.samsung.pro";
        Pacotes[6] = "de.twokit.castbrowser";
        Pacotes[7] = "de.twokit.castbrowser.pro";
        Pacotes[8] = "com.instantbits.cast.webvideo";

        return Pacotes;
    }

}
