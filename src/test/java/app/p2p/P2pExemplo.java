/*
 * Prints, without asserting, where each play of segment 1 came from and how many KB each side
 * counted. The loopback server counts every request, so a play is put down to HTTP when that count
 * rose during it and to the peer otherwise. The main looper is idled by hand throughout, and that
 * is when work the schedulers post to it runs.
 */
package app.p2p;

import app.p2p.scheduler.Peer;
import app.p2p.scheduler.PeerScheduler;
import com.alibaba.fastjson.JSONArray;
import com.cdnbye.core.segment.Segment;
import com.cdnbye.core.tracking.Tracking;
import com.cdnbye.sdk.P2pConfig;
import com.cdnbye.sdk.P2pStatisticsListener;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.webrtc.DataChannel;

/**
 * Example (mvn -q -B test -Dtest=P2pExemplo): plays the engine that uses the scheduler. Two
 * schedulers, A and B, are joined by a channel pair; A plays segment 1, which nobody holds, so it
 * comes over HTTP from a loopback server; then B plays it and gets it from A.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pExemplo {

    /**
     * Adds up the KB passed to the statistics callbacks, so they can be printed beside the
     * schedulers' own counters.
     */
    static class Estatisticas implements P2pStatisticsListener {
        long baixadoKb, enviadoKb;

        public void onP2pDownloaded(long kb) { baixadoKb += kb; }
        public void onP2pUploaded(long kb) { enviadoKb += kb; }
        public void onPeers(List<String> peers) { System.out.println("  pares: " + peers); }
    }

    final AtomicInteger pedidosHttp = new AtomicInteger();
    String base;

    @Test
    public void executar() throws Exception {
        // Port 0 lets the system choose a free port; base is built from the port actually bound.
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/video/", ex -> {
            pedidosHttp.incrementAndGet();
            // Every request gets 300 KB of zero bytes whatever the path, so a successful play
            // should print 300 KB.
            byte[] dados = new byte[300 * 1024];
            ex.sendResponseHeaders(200, dados.length);
            ex.getResponseBody().write(dados);
            ex.close();
        });
        servidor.start();
        base = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/video/";

        Tracking.setMaxSN(10); // a VOD of 10 segments
        // the player reports 20 s buffered, so there is time to ask a peer
        P2pConfig config = new P2pConfig.Builder().playerStatsCallback(() -> 20_000L).build();
        Estatisticas estA = new Estatisticas(), estB = new Estatisticas();
        PeerScheduler a = new PeerScheduler(config, estA);
        PeerScheduler b = new PeerScheduler(config, estB);
        a.setStarted(true);
        b.setStarted(true);

        DataChannel[] canal = DataChannel.createPair();
        Peer bEmA = new Peer("B", canal[0]);
        Peer aEmB = new Peer("A", canal[1]);
        a.onPeerConnected(bEmA, new JSONArray());
        b.onPeerConnected(aEmB, new JSONArray());
        a.sendCachedSNsTo(bEmA);
        b.sendCachedSNsTo(aEmB);
        // Runs up to 200 rounds of at least 5 ms each, idling the main looper, until both
        // schedulers report a peer.
        for (int i = 0; i < 200 && !(a.hasPeers() && b.hasPeers()); i++) rodarMainLooper(5);

        // A plays first because its HTTP load is what gives A segment 1 for B to fetch.
        tocar("A", a, 1);
        tocar("B", b, 1);
        System.out.println("A enviou aos pares " + a.getUploadedKb() + " KB (ouvinte: " + estA.enviadoKb + " KB)");
        System.out.println("B baixou dos pares " + b.getBufferedKb() + " KB (ouvinte: " + estB.baixadoKb + " KB)");

        a.destroy();
        b.destroy();
        rodarMainLooper(100);
        servidor.stop(0);
    }

    /** The player's request: a proxy thread asks the scheduler and waits on the segment. */
    void tocar(String nome, PeerScheduler s, long sn) throws Exception {
        Segment seg = new Segment(0, sn, "seg-" + sn, base + "seg-" + sn + ".ts");
        int antes = pedidosHttp.get();
        Thread proxy = new Thread(() -> {
            // The lock is taken before loadSegment, and notify needs this same monitor, so
            // completion cannot be signalled before wait releases it. The buffer check skips
            // waiting when the load has already filled the segment.
            synchronized (seg) {
                s.loadSegment(seg, new HashMap<>());
                try {
                    if (seg.getBuffer() == null) seg.wait(10_000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        proxy.start();
        // Runs at most 2000 rounds of join(5), about 10 s, idling the main looper each time so
        // scheduler work queued there runs while the proxy waits.
        for (int i = 0; i < 2000 && proxy.isAlive(); i++) {
            ShadowLooper.idleMainLooper(); // the app's main thread
            proxy.join(5);
        }
        rodarMainLooper(100);
        // Example: a filled buffer with the counter going from 0 to 1 gives "por HTTP do
        // servidor". A filled buffer with the counter unchanged gives "do par". No buffer gives
        // "falhou" and 0 KB.
        String origem = seg.getBuffer() == null ? "falhou"
                : pedidosHttp.get() > antes ? "por HTTP do servidor" : "do par";
        System.out.println(nome + " tocou o segmento " + sn + " (" + (seg.getBuffer() == null ? 0 : seg.getBuffer().length / 1024)
                + " KB): " + origem);
    }

    static void rodarMainLooper(long ms) throws InterruptedException {
        // Idles the main looper every 5 ms until ms of wall-clock time have passed.
        for (long fim = System.currentTimeMillis() + ms; System.currentTimeMillis() < fim; Thread.sleep(5)) {
            ShadowLooper.idleMainLooper();
        }
    }
}
