package ch2020.exoplayer.in.ch;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Posts to a page of the panel for Login_Fragment and ControlePais, as Configuracoes and
 * ControlePaisDesativar do in their own code. The domain is the first of UrlPrincipal_0, 1 and 2
 * whose versao.php answers, kept for later calls; domain 0 when none answers.
 */
class Servidor {

    private final Context context;
    private String dominio;

    Servidor(Context context) {
        this.context = context;
    }

    /** Posts the fields form-encoded to the page; the caller reads the answer and disconnects. */
    HttpURLConnection Postar(String pagina, JSONObject campos) throws Exception {
        HttpURLConnection urlConnection = Abrir(RetornarDominio() + "/" + pagina);
        OutputStream os = urlConnection.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        writer.write(getPostDataString(campos));
        writer.flush();
        writer.close();
        os.close();
        return urlConnection;
    }

    private HttpURLConnection Abrir(String caminho) throws IOException {
        URL url = new URL(context.getString(R.string.DominioServidor) + caminho);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setReadTimeout(150000 /* milliseconds */);
        urlConnection.setConnectTimeout(15000 /* milliseconds */);
        urlConnection.setRequestMethod("POST");
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        return urlConnection;
    }

    private String RetornarDominio() {
        if (dominio != null) {
            return dominio;
        }
        String[] dominios = {context.getString(R.string.UrlPrincipal_0), context.getString(R.string.UrlPrincipal_1), context.getString(R.string.UrlPrincipal_2)};
        for (String candidato : dominios) {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = Abrir(candidato + "/versao.php");
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Only the first line is read, and "}" is appended to it before parsing.
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line = br.readLine();
                    br.close();
                    if (!new JSONObject(line + "}").get("versao").toString().isEmpty()) {
                        return dominio = candidato;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
        }
        return dominio = dominios[0];
    }

    private static String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        Iterator<String> itr = params.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            if (result.length() > 0)
                result.append("&");
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(params.get(key).toString(), "UTF-8"));
        }
        return result.toString();
    }
}
