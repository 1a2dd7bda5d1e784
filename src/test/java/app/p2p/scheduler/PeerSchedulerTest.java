/*
 * Each test drives schedulers through loads of numbered segments and checks where the bytes came
 * from: the loopback server, a peer or the local cache. The server fills a segment with its sn's
 * byte value and counts every request, so assertions compare buffers with dados and read counts
 * through pedidos. Hand-built channel ends act as extra peers with scripted answers. Timers such
 * as prefetch rounds and idle checks are reached by advancing the main looper's clock with
 * idleFor.
 */
package app.p2p.scheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import app.p2p.timer.CbTimer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cdnbye.core.segment.Segment;
import com.cdnbye.core.tracking.Tracking;
import com.cdnbye.sdk.P2pConfig;
import com.cdnbye.sdk.P2pStatisticsListener;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.webrtc.DataChannel;

/** Two schedulers, A and B, joined by a channel pair, loading from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class PeerSchedulerTest {
    /**
     * Each segment is 150000 bytes, so the KB totals checked below are TAMANHO / 1024 = 146 by
     * integer division.
     */
    static final int TAMANHO = 150_000;

    /**
     * Pairs a scheduler with the KB totals reported to its statistics callbacks.
     */
    static class Lado implements P2pStatisticsListener {
        PeerScheduler s;
        long baixadoKb, enviadoKb;

        public void onP2pDownloaded(long kb) { baixadoKb += kb; }
        public void onP2pUploaded(long kb) { enviadoKb += kb; }
        public void onPeers(List<String> peers) { }
    }

    /**
     * Request counts keyed by sn, by "sn bytes=N-" for range requests, or by a scripted peer's
     * name.
     */
    final Map<String, AtomicInteger> pedidos = new ConcurrentHashMap<>();
    /**
     * Holds the server's answer for segment 9 until counted down, for at most 5 s.
     */
    final CountDownLatch liberar = new CountDownLatch(1);
    HttpServer servidor;
    String base;
    Lado a, b;
    Peer bEmA, aEmB;

    @Before
    public void montar() throws Exception {
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Uses a thread pool so a request held on segment 9 does not stall requests for other
        // segments.
        servidor.setExecutor(Executors.newCachedThreadPool());
        servidor.createContext("/seg/", ex -> {
            // Drops the five characters of "/seg/", so "/seg/12" gives "12".
            String sn = ex.getRequestURI().getPath().substring(5);
            String faixa = ex.getRequestHeaders().getFirst("Range"); // "bytes=N-"
            pedidos.computeIfAbsent(faixa == null ? sn : sn + " " + faixa, k -> new AtomicInteger()).incrementAndGet();
            try {
                if (sn.equals("9")) liberar.await(5, TimeUnit.SECONDS); // a slow segment
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // For "bytes=120000-", the substring from index 6 up to the final dash is 120000, so
            // the reply is the last 30000 bytes with status 206.
            int de = faixa == null ? 0 : Integer.parseInt(faixa.substring(6, faixa.length() - 1));
            byte[] d = Arrays.copyOfRange(dados(Long.parseLong(sn)), de, TAMANHO);
            ex.sendResponseHeaders(faixa == null ? 200 : 206, d.length);
            ex.getResponseBody().write(d);
            ex.close();
        });
        servidor.start();
        base = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/seg/";
        Tracking.setMaxSN(100);
        a = lado();
        b = lado();
        Peer[] ab = juntar(a, "A", b, "B");
        bEmA = ab[0];
        aEmB = ab[1];
    }

    Lado lado() {
        Lado l = new Lado();
        l.s = new PeerScheduler(new P2pConfig.Builder().maxPeerConnections(2).build(), l);
        l.s.setStarted(true);
        return l;
    }

    /** Joins x and y by a channel pair; returns y as x sees it and x as y sees it, both data-ready. */
    static Peer[] juntar(Lado x, String nomeX, Lado y, String nomeY) {
        DataChannel[] canal = DataChannel.createPair();
        Peer yEmX = new Peer(nomeY, canal[0]), xEmY = new Peer(nomeX, canal[1]);
        x.s.onPeerConnected(yEmX, new JSONArray());
        y.s.onPeerConnected(xEmY, new JSONArray());
        x.s.sendCachedSNsTo(yEmX);
        y.s.sendCachedSNsTo(xEmY);
        esperar(() -> yEmX.dataReady && xEmY.dataReady);
        return new Peer[]{yEmX, xEmY};
    }

    @After
    public void desmontar() {
        // Released first so a server thread held on segment 9 returns instead of waiting out its 5
        // s.
        liberar.countDown();
        a.s.destroy();
        b.s.destroy();
        servidor.stop(0);
    }

    static byte[] dados(long sn) {
        byte[] d = new byte[TAMANHO];
        Arrays.fill(d, (byte) sn);
        return d;
    }

    int pedidos(String sn) {
        AtomicInteger n = pedidos.get(sn);
        return n == null ? 0 : n.get();
    }

    /**
     * Polls every 5 ms for up to 10 s, idling the main looper each time, and fails with "tempo
     * esgotado" on timeout. The final idle runs whatever the last step posted.
     */
    static void esperar(BooleanSupplier condicao) {
        long fim = System.currentTimeMillis() + 10_000;
        while (!condicao.getAsBoolean()) {
            assertTrue("tempo esgotado", System.currentTimeMillis() < fim);
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(5_000_000);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Loads sn as the player would with 5.5 s buffered (a peer then gets 3 s): waits on the segment. */
    Segment carregar(Lado l, long sn) {
        Segment seg = new Segment(0, sn, "seg" + sn, base + sn);
        CbTimer.getInstance().set(5.5f);
        // The lock is held across loadSegment, and notify needs this monitor, so the end of the
        // load cannot be signalled before wait releases it.
        synchronized (seg) {
            l.s.loadSegment(seg, new HashMap<>());
            try {
                seg.wait(10_000); // woken when the load has ended
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return seg;
    }

    @Test
    public void segmentoVemDoParQueOTem_SenaoPorHttp_eDepoisDoCache() {
        assertArrayEquals(dados(1), carregar(a, 1).getBuffer()); // nobody holds 1: HTTP
        // This count stays at 1 through the peer and cache loads below, because neither may reach
        // the server.
        assertEquals(1, pedidos("1"));
        esperar(() -> b.s.requestCounts.containsKey(1L)); // announced to B

        assertArrayEquals(dados(1), carregar(b, 1).getBuffer()); // A holds 1 and sends it
        assertEquals(1, pedidos("1"));
        esperar(() -> a.enviadoKb > 0 && b.baixadoKb > 0);
        // One segment crossed the link, so each end reports 146 KB.
        assertEquals(TAMANHO / 1024, a.enviadoKb);
        assertEquals(TAMANHO / 1024, b.baixadoKb);

        assertArrayEquals(dados(1), carregar(b, 1).getBuffer()); // cache hit
        assertEquals(1, b.s.lastHitSN);
        assertEquals(1, pedidos("1"));
        // The cache hit adds nothing to B's downloaded total.
        assertEquals(TAMANHO / 1024, b.baixadoKb);
    }

    @Test
    public void parSemOSegmentoOuSemRespostaLevaAoHttp() {
        carregar(a, 2);
        carregar(a, 1); // A now plays 1 and still announces 2
        esperar(() -> b.s.requestCounts.containsKey(2L));
        // A keeps announcing 2 but can no longer serve it, which drives B into the not-found path.
        a.s.segmentCache.remove(2);
        assertArrayEquals(dados(2), carregar(b, 2).getBuffer()); // A answers not-found
        assertFalse(aEmB.hasSN(2));
        // Two requests: one from A's first load and one from B's fallback after the not-found.
        assertEquals(2, pedidos("2"));
        assertEquals(0, b.baixadoKb);

        DataChannel[] c = DataChannel.createPair(); // C announces 3 and never answers
        Peer cEmB = new Peer("C", c[0]);
        b.s.onPeerConnected(cEmB, JSON.parseArray("[3]"));
        new Peer("B", c[1]).setSNs(new HashSet<>(List.of(3L)));
        esperar(() -> cEmB.dataReady);
        // The load must take at least 3000 ms, the window a peer gets with 5.5 s buffered, before
        // the single HTTP request for 3.
        long inicio = System.currentTimeMillis();
        assertArrayEquals(dados(3), carregar(b, 3).getBuffer());
        assertTrue(System.currentTimeMillis() - inicio >= 3000);
        assertEquals(1, pedidos("3"));
    }

    @Test
    public void prefetchPedeAoParProntoOQueVemAFrente() {
        carregar(a, 1);
        carregar(a, 2);
        carregar(a, 3);
        esperar(() -> b.s.requestCounts.containsKey(3L));
        carregar(b, 1);
        carregar(b, 1); // a cache hit starts prefetching
        shadowMainLooper().idleFor(Duration.ofSeconds(3)); // first prefetch round
        // Two segments come from A: 1 on the first load and 3 by prefetch, 2 * 146 = 292 KB.
        // Segment 2 is skipped, and 3 never reaches the server.
        esperar(() -> b.baixadoKb == 2 * (TAMANHO / 1024)); // playing 1, so 3 is asked for
        assertTrue(b.s.cachedSNs.contains(3L));
        assertFalse(b.s.cachedSNs.contains(2L));
        assertEquals(1, pedidos("3"));
    }

    /** A peer that announces sn to B and answers a request for it (counted under its name) after atraso ms with its first bytes. */
    Peer parQueResponde(String nome, long sn, long atraso, int bytes) {
        DataChannel[] f = DataChannel.createPair();
        Peer fEmB = new Peer(nome, f[0]);
        b.s.onPeerConnected(fEmB, JSON.parseArray("[" + sn + "]"));
        f[1].registerObserver(new DataChannel.Observer() {
            public void onStateChange() { }
            public void onMessage(DataChannel.Buffer m) {
                // Only messages containing REQUEST are answered. The answer is a PIECE header
                // giving size 150000, then the first bytes of the data, so a bytes value below
                // TAMANHO leaves the piece incomplete.
                if (!StandardCharsets.UTF_8.decode(m.data).toString().contains("REQUEST")) return;
                pedidos.computeIfAbsent(nome, k -> new AtomicInteger()).incrementAndGet();
                LockSupport.parkNanos(atraso * 1_000_000);
                f[1].send(new DataChannel.Buffer(ByteBuffer.wrap(
                        ("{event:'PIECE',sn:" + sn + ",seg_id:'seg" + sn + "',size:150000}").getBytes()), false));
                f[1].send(new DataChannel.Buffer(ByteBuffer.wrap(dados(sn), 0, bytes), true));
            }
        });
        // Announces sn from the far end so B learns that this peer holds it.
        f[1].send(new DataChannel.Buffer(ByteBuffer.wrap(("{event:'METADATA',field:[" + sn + "]}").getBytes()), false));
        esperar(() -> fEmB.dataReady);
        return fEmB;
    }

    @Test
    public void esperaOPrefetchEmCurso_eCompletaPorHttpOQueOParJaMandou() {
        Peer fEmB = parQueResponde("F", 5, 0, 120_000); // F sends 120000 bytes of 5 and stalls
        carregar(b, 3);
        carregar(b, 3); // a cache hit starts prefetching
        shadowMainLooper().idleFor(Duration.ofSeconds(3)); // playing 3, so 5 is asked of F
        // Waits until B holds the 120000 bytes F sent, so the later load of 5 finds a partial
        // piece.
        esperar(() -> fEmB.getPartialData().length == 120_000);
        carregar(b, 4);
        assertArrayEquals(dados(5), carregar(b, 5).getBuffer()); // waits for F, then the rest by HTTP
        assertEquals(0, pedidos("5"));
        // Only the missing 30000 bytes come over HTTP, through a Range request starting at 120000.
        assertEquals(1, pedidos("5 bytes=120000-"));
    }

    @Test
    public void esperaPeloSeuSn_eNaoPeloPrefetchDeOutro() {
        parQueResponde("F", 5, 1500, TAMANHO);
        parQueResponde("G", 6, 600, TAMANHO); // 6 arrives while 5 is awaited
        carregar(b, 3);
        carregar(b, 3);
        shadowMainLooper().idleFor(Duration.ofSeconds(3)); // 5 is asked of F, 6 of G
        esperar(() -> pedidos("F") + pedidos("G") == 2);
        carregar(b, 4);
        // B gets 5 from F at about 1500 ms, even though 6 landed at about 600 ms. No HTTP request
        // is made for 5, and 6 ends up cached.
        assertArrayEquals(dados(5), carregar(b, 5).getBuffer());
        assertEquals(0, pedidos("5"));
        assertTrue(b.s.cachedSNs.contains(6L));
    }

    @Test
    public void naoEncontradoOuPerdidoDeParQueJaSaiu() {
        carregar(a, 1);
        carregar(a, 2);
        esperar(() -> b.s.requestCounts.containsKey(2L));
        b.s.onPeerDisconnected("A");
        // Events from A that arrive after it disconnected, whether not-found or a removed channel,
        // must leave requestCounts empty.
        b.s.onPieceNotFound("A", "seg1", 1);
        b.s.onDataChannelRemove("A", 2);
        assertTrue(b.s.requestCounts.isEmpty());
    }

    @Test
    public void parOciosoEFechado() {
        // Marks B as idle for 301 s on A's side. Advancing the clock 15 s reaches the startup
        // check, after which both sides are expected to drop the link.
        bEmA.lastActiveTime = System.currentTimeMillis() - 301_000;
        shadowMainLooper().idleFor(Duration.ofSeconds(15)); // the startup check
        esperar(() -> a.s.getPeerCount() == 0 && b.s.getPeerCount() == 0);
    }

    @Test
    public void destruirUmDeDoisParaOsSeusTemporizadores_eNaoOsDoOutro() {
        Lado c = lado(); // made last: destroying A must leave C's timers alone
        Peer bEmC = juntar(b, "B", c, "C")[1];
        carregar(b, 3);
        esperar(() -> c.s.requestCounts.containsKey(3L));
        carregar(c, 1);
        carregar(c, 1); // a cache hit starts prefetching
        a.s.destroy();
        a.s.loadedPeers = 5; // each tick of A's loop would set it back to 0
        shadowMainLooper().idleFor(Duration.ofSeconds(3)); // playing 1, so C asks B for 3
        esperar(() -> c.baixadoKb == TAMANHO / 1024);
        bEmC.lastActiveTime = System.currentTimeMillis() - 301_000;
        shadowMainLooper().idleFor(Duration.ofSeconds(12)); // C's startup check closes the idle peer
        esperar(() -> c.s.getPeerCount() == 0);
        // The value set after destroy survives the 15 s of clock advanced, so A's loop did not
        // tick again.
        assertEquals(5, a.s.loadedPeers);
        c.s.destroy();
    }

    String[] noDisco(long sn) {
        // The trailing dot keeps sn 1 from matching the files for 10 to 19.
        return Tracking.getCacheDir().list((pasta, nome) -> nome.startsWith("0-" + sn + "."));
    }

    @Test
    public void vodQueSaiDaMemoriaVaiAoDisco_eOMaisAntigoSaiQuandoPassaOTamanho() {
        liberar.countDown(); // 9 is not slow here
        int memoria = a.s.config.getMemoryCacheCountLimit();
        // Integer division; for example, a 1500000-byte limit holds 10 segments.
        long cabem = a.s.config.getMaxBufferSize() / TAMANHO; // segments the disk folder holds
        for (long sn = 1; sn <= memoria + 1; sn++) carregar(a, sn); // 1 leaves memory
        // Leaving memory writes the segment to disk and drops it from the cached SNs.
        assertEquals(1, noDisco(1).length);
        assertFalse(a.s.cachedSNs.contains(1L));
        // Waiting for the newest announcement shows the updated list reached B, and that list no
        // longer includes 1.
        esperar(() -> aEmB.hasSN(memoria + 1)); // announced after 1 was dropped
        assertFalse(aEmB.hasSN(1));
        assertFalse(b.s.requestCounts.containsKey(1L));
        assertArrayEquals(dados(1), carregar(a, 1).getBuffer()); // a cache hit, read from disk
        assertEquals(1, a.s.lastHitSN);
        assertEquals(1, pedidos("1"));

        // Loads cabem more segments, enough to push the folder past its size. The test expects the
        // oldest file, 1, to go while 2 stays.
        for (long sn = memoria + 2; sn <= memoria + 1 + cabem; sn++) carregar(a, sn); // past the size
        assertEquals(0, noDisco(1).length); // the oldest went
        assertEquals(1, noDisco(2).length);
        assertArrayEquals(dados(1), carregar(a, 1).getBuffer()); // forgotten: over HTTP again
        // With the disk entry gone, 1 is fetched over HTTP a second time.
        assertEquals(2, pedidos("1"));
    }

    @Test
    public void destroyLargaOsParesECancelaCargas() throws Exception {
        Segment lento = new Segment(0, 9, "seg9", base + 9);
        // Plays the player's part by waiting on the segment for up to 4 s.
        Thread player = new Thread(() -> {
            synchronized (lento) {
                try {
                    lento.wait(4000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        player.start();
        // The thread must already be waiting on lento before the load starts.
        esperar(() -> player.getState() == Thread.State.TIMED_WAITING);
        b.s.loadSegment(lento, new HashMap<>());
        // The server holds 9 until liberar is counted down, so the load is still in flight when
        // destroy runs.
        esperar(() -> pedidos("9") == 1);
        b.s.destroy();
        assertEquals(0, b.s.getPeerCount());
        player.join(2000);
        // destroy must wake the waiting thread within the 2 s join, leaving the segment with no
        // buffer.
        assertFalse(player.isAlive());
        assertNull(lento.getBuffer());
        // A sees the link closed from B's side too.
        esperar(() -> a.s.getPeerCount() == 0);
    }
}
