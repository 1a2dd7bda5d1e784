package painel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Year;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's panel (its server): http://localhost:18085/{painel,painel1,painel2}/...
 * Accounts and catalogue come from stubs/painel/dados.json; changes are kept in memory per user.
 * Pages (POST, form-encoded body):
 * - versao.php: 200, first line {"versao":"<versao of dados.json>", the closing } on the next line.
 * - APP_Login.php (usuario, senha): a known user with that password gets 200 and one JSON object
 *   whose keys are table names of ScriptDLL: "dados", "vpn", "player" are objects (one row, id 1);
 *   "canal", "radio", "filmes", "series", "kids", "show", "epg_data" (the catalogue) and
 *   "favoritos", "assistidos_vod" (the account's) are arrays of rows, numbered "id" 1..n. Every row's
 *   keys are that table's columns. "{ano}" / "{ano-1}" in the data become the current / previous year.
 *   Anyone else gets 403.
 * - APP_AtualizarConfiguracoes.php (ptree = user, plus changed keys): each key goes to the player row
 *   (p2p_ativo into its column p2p), epg_ativo to the dados row. 200; 403 for an unknown user.
 * - APP_AtualizarStatusControle.php (UsuarioOnline, Status[, SenhaControle]): dados
 *   status_controle_pais[/senha_controle_pais]. 200; 403 for an unknown user.
 * A prefix switched off (desligar) answers 404. Any path ending in the name of the PNG beside this
 * file (GET) returns that PNG: the one image of every cover.
 * Run on its own: see README.
 */
public class Painel {

    public static final int PORTA = 18085;
    private static final List<String> PREFIXOS = List.of("painel", "painel1", "painel2");
    private static final List<String> PAGINAS = List.of("versao.php", "APP_Login.php",
            "APP_AtualizarConfiguracoes.php", "APP_AtualizarStatusControle.php");
    private static final Path PASTA = Paths.get("stubs", "painel");
    private static final String IMAGEM = "imagem.png";

    private final HttpServer servidor;
    private final JSONObject dados;
    private final byte[] png;
    private final Set<String> desligados = new HashSet<>();
    private final List<String> pedidos = new ArrayList<>();

    private Painel() throws IOException {
        dados = JSON.parseObject(new String(Files.readAllBytes(PASTA.resolve("dados.json")), StandardCharsets.UTF_8), Feature.OrderedField);
        png = Files.readAllBytes(PASTA.resolve(IMAGEM));
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORTA), 0);
        servidor.createContext("/", this::atender);
    }

    public static Painel iniciar() throws IOException {
        Painel p = new Painel();
        p.servidor.start();
        return p;
    }

    public void parar() {
        servidor.stop(0);
    }

    /** Switches a prefix off: its pages answer 404, as an unreachable domain. */
    public synchronized void desligar(String prefixo) {
        desligados.add(prefixo);
    }

    /** The pages asked so far, as "prefix/page.php". */
    public synchronized List<String> pedidos() {
        return new ArrayList<>(pedidos);
    }

    private void atender(HttpExchange troca) throws IOException {
        String[] partes = troca.getRequestURI().getPath().substring(1).split("/");
        String pagina = partes[partes.length - 1];
        Map<String, String> campos = formulario(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int codigo = 404;
        byte[] corpo = new byte[0];
        synchronized (this) {
            boolean ligado = partes.length == 2 && PREFIXOS.contains(partes[0]) && !desligados.contains(partes[0]);
            if (pagina.equals(IMAGEM)) {
                codigo = 200;
                corpo = png;
                troca.getResponseHeaders().set("Content-Type", "image/png");
            } else if (ligado && PAGINAS.contains(pagina)) {
                pedidos.add(partes[0] + "/" + pagina);
                String resposta = responder(pagina, campos);
                codigo = resposta == null ? 403 : 200;
                if (resposta != null) corpo = resposta.getBytes(StandardCharsets.UTF_8);
            }
        }
        troca.sendResponseHeaders(codigo, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream os = troca.getResponseBody()) {
            os.write(corpo);
        }
    }

    /** The body for a page, or null for a refusal. */
    private String responder(String pagina, Map<String, String> campos) {
        switch (pagina) {
            case "versao.php":
                return "{\"versao\":\"" + dados.getString("versao") + "\"\n}";
            case "APP_Login.php": {
                JSONObject tabelas = login(campos.get("usuario"), campos.get("senha"));
                return tabelas == null ? null : tabelas.toJSONString();
            }
            case "APP_AtualizarConfiguracoes.php": {
                JSONObject conta = conta(campos.get("ptree"));
                if (conta == null) return null;
                for (Map.Entry<String, String> c : campos.entrySet()) {
                    if (c.getKey().equals("ptree")) continue;
                    if (c.getKey().equals("epg_ativo")) conta.getJSONObject("dados").put("epg_ativo", c.getValue());
                    else conta.getJSONObject("player").put(c.getKey().equals("p2p_ativo") ? "p2p" : c.getKey(), c.getValue());
                }
                return "1";
            }
            case "APP_AtualizarStatusControle.php": {
                JSONObject conta = conta(campos.get("UsuarioOnline"));
                if (conta == null) return null;
                conta.getJSONObject("dados").put("status_controle_pais", campos.get("Status"));
                if (campos.containsKey("SenhaControle")) {
                    conta.getJSONObject("dados").put("senha_controle_pais", campos.get("SenhaControle"));
                }
                return "1";
            }
            default:
                return null;
        }
    }

    private JSONObject conta(String usuario) {
        for (Object o : dados.getJSONArray("contas")) {
            JSONObject conta = (JSONObject) o;
            if (conta.getJSONObject("dados").getString("usuario").equals(usuario)) return conta;
        }
        return null;
    }

    /** The tables APP_Login.php returns for this user and password, or null when refused. */
    public synchronized JSONObject login(String usuario, String senha) {
        JSONObject conta = conta(usuario);
        if (conta == null || !conta.getJSONObject("dados").getString("senha").equals(senha)) return null;
        JSONObject tabelas = new JSONObject(true);
        for (String tabela : List.of("dados", "vpn", "player")) {
            JSONObject linha = copiar(conta.getJSONObject(tabela));
            linha.put("id", 1);
            tabelas.put(tabela, linha);
        }
        JSONObject catalogo = dados.getJSONObject("catalogo");
        for (String tabela : catalogo.keySet()) tabelas.put(tabela, numerar(catalogo.getJSONArray(tabela)));
        for (String tabela : List.of("favoritos", "assistidos_vod")) tabelas.put(tabela, numerar(conta.getJSONArray(tabela)));
        return tabelas;
    }

    private JSONArray numerar(JSONArray linhas) {
        JSONArray saida = new JSONArray();
        for (int i = 0; i < linhas.size(); i++) {
            JSONObject linha = copiar(linhas.getJSONObject(i));
            linha.put("id", i + 1);
            saida.add(linha);
        }
        return saida;
    }

    private JSONObject copiar(JSONObject linha) {
        int ano = Year.now().getValue();
        JSONObject copia = new JSONObject(true);
        for (Map.Entry<String, Object> c : linha.entrySet()) {
            Object valor = c.getValue();
            if ("{ano}".equals(valor)) valor = String.valueOf(ano);
            if ("{ano-1}".equals(valor)) valor = String.valueOf(ano - 1);
            copia.put(c.getKey(), valor);
        }
        return copia;
    }

    private static Map<String, String> formulario(String corpo) {
        Map<String, String> campos = new HashMap<>();
        for (String par : corpo.split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) {
                campos.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
                        URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
            }
        }
        return campos;
    }

    public static void main(String[] args) throws IOException {
        iniciar();
        System.out.println("Painel: http://localhost:" + PORTA + "/" + String.join("/, ", PREFIXOS) + "/ (Ctrl+C para parar)");
    }
}
