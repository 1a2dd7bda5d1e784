/*
 * Decides where each video segment comes from: the local segment cache, a connected peer, or HTTP.
 * loadSegment runs once per segment and estimates the seconds buffered. It then serves from cache,
 * waits on a latch for an in-flight peer request, asks a peer that announced the sn, or falls back
 * to SegmentLoader. Data-channel callbacks count down those latches and update the shared maps
 * cachedSNs, requestCounts, requestingPeers and snToSegId. prefetchFromPeers pulls segments ahead
 * of the current sn, driven by a main-thread loop for VOD and by loadSegment for live. destroy()
 * stops this scheduler's callbacks and peers.
 */
package app.p2p.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.cdnbye.core.segment.Segment;
import com.cdnbye.core.segment.SegmentCache;
import com.cdnbye.core.segment.SegmentLoader;
import com.cdnbye.core.tracking.Tracking;
import com.cdnbye.sdk.P2pConfig;
import com.cdnbye.sdk.P2pStatisticsListener;
import com.orhanobut.logger.Logger;

import app.p2p.timer.CbTimer;
import app.common.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PeerScheduler implements DataChannelListener {

    final P2pConfig config;

    /**
     * Read once from Tracking at construction; selects live or VOD behaviour for limits, caching
     * and peer notification.
     */
    boolean isLive;
    /**
     * Set by setStarted; a peer that connects while this is true opens its data channel at once in
     * onPeerConnected.
     */
    private boolean started;
    /**
     * Stays -1 for live, where every comparison against it is skipped by an isLive check.
     */
    private long maxSN = -1;    // 记录点播的最大值
    /**
     * sn of the segment the player most recently asked for; volatile so that reads from other
     * threads see the latest value.
     */
    private volatile long currentSN;
    /**
     * Non-null only while loadSegment waits for an in-flight peer request of the same sn; peer
     * callbacks count it down when that sn arrives or fails.
     */
    private CountDownLatch segmentLatch;
    /**
     * Non-null only while a live loadSegment waits for any peer to announce requestingSN;
     * onDataChannelHave counts it down.
     */
    private CountDownLatch liveLatch;
    /**
     * Monitor that onDataChannelRequest waits on, for up to 5 s, when a peer asks for the sn still
     * being loaded.
     */
    private volatile Segment currentSegment = null;
    volatile SegmentCache segmentCache;
    /**
     * sns received from peers through markCached; the cache listener removes them on live
     * eviction, and for VOD when the segment is cached.
     */
    Set<Long> cachedSNs;
    /**
     * Last sn reported by onSegmentCached; prefetch pauses while currentSN is within 30 of it.
     */
    long lastCacheSN = -1;
    private int maxPeerCandidates; // 最多检测多少个资源
    private int maxPrefetch; // 预加载前方第几个sn
    PeerManager peerManager;
    /**
     * Maps sn to the peer id of a request in flight. It is set by prefetchFromPeers and cleared
     * when the segment arrives, is not found, or fails.
     */
    private Map<Long, String> requestingPeers;
    /**
     * sn that a live loadSegment is waiting for peers to announce; onDataChannelHave sets it to 0
     * to signal that a peer has it.
     */
    private long requestingSN;
    /**
     * Set true by onUploaded and onSegmentReceived; a live load that finds no holder reads and
     * clears both flags to decide whether to wait.
     */
    private boolean isUploader;
    private boolean isReceiver;
    /**
     * This scheduler's own timers: destroy() removes them and leaves those of other schedulers.
     */
    private Runnable checkPeersTask;
    private Runnable startupTask;
    P2pStatisticsListener statsListener;
    /**
     * One background thread shared by all schedulers, used here for prefetch rounds and
     * SchedulerDestroyTask, which run one at a time in submission order.
     */
    final static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Static main-looper handler shared by all schedulers, used for the check loop, the startup
     * task and listener notifications.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    long pendingBytes;
    /**
     * Kilobytes received from peers; onSegmentReceived raises it and subtractBuffered lowers it,
     * never below 0.
     */
    private long bufferedKb;
    /**
     * Kilobytes uploaded to peers; onUploaded raises it and subtractUploaded lowers it, never
     * below 0.
     */
    private long uploadedKb;
    /**
     * Maps sn to the segment id of segments received from peers; used when a peer's request
     * carries no id.
     */
    Map<Long, String> snToSegId;
    Map<Long, Integer> requestCounts; // <sn, count> 记录拥有每个sn的端数
    int loadedPeers = 0; // 最近一段时间加载端数量
    long lastHitSN; // 上次缓存命中的sn

    /**
     * VOD starts the check loop here; live instead relies on loadSegment calling
     * prefetchFromPeers. Both modes schedule the startup task to run after 15 s.
     */
    public PeerScheduler(P2pConfig config, P2pStatisticsListener listener) {
        this.config = config;
        statsListener = listener;
        isLive = Tracking.isLive();
        checkPeersTask = new PeerCheckLoopTask(this);
        startupTask = new StartupCheckTask(this, config);
        if (isLive) {
            maxPeerCandidates = 5;
            maxPrefetch = 1;
        } else {
            maxPeerCandidates = 100;
            maxPrefetch = 2;
            maxSN = Tracking.getMaxSN();
            // The first delay is 3000 ms, because loadedPeers is still 0.
            mainHandler.postDelayed(checkPeersTask, checkDelay());
        }
        mainHandler.postDelayed(startupTask, 15 * 1000);
        long diskCacheSize = config.getMaxBufferSize();
        cachedSNs = ConcurrentHashMap.newKeySet();
        // 初始化peerManager
        peerManager = new PeerManager();
        requestCounts = new ConcurrentHashMap<>();
        snToSegId = new ConcurrentHashMap<>();
        requestingPeers = new ConcurrentHashMap<>();
        // Live uses no disk cache unless the set-top-box branch below sets 80 MB.
        if (isLive) {
            diskCacheSize = 0;
        }
        // 初始化segment manager
        int cacheCount = config.getMemoryCacheCountLimit();
        Logger.d("scheduler cacheDir: " + Tracking.getCacheDir());
        if (config.isSetTopBox()) { // 机顶盒只用2个内存缓存，直播默认开启80M硬盘缓存
            cacheCount = 2;
            if (isLive) {
                // 80 * 1024 * 1024 = 83,886,080 bytes.
                diskCacheSize = 80 * 1024 * 1024;
            }
        }
        segmentCache = new SegmentCache(cacheCount, diskCacheSize, Tracking.getCacheDir());
        // 缓存事件监听
        segmentCache.setListener(new SegmentCacheListener(this));
    }

    /**
     * Milliseconds until the next prefetch round. It is 3000 when no peer was loaded last round,
     * otherwise about 670 plus 330 per loaded peer; for example, 3 peers give (0.67 + 0.99) *
     * 1000, about 1660 ms.
     */
    final long checkDelay() {
        int p2pCount = loadedPeers;
        if (p2pCount == 0) {
            return 3000;
        } else {
            return (long) ((0.67 + p2pCount * 0.33) * 1000);
        }
    }

    /**
     * Asks ready peers for segments ahead of the current sn and records in loadedPeers how many
     * distinct peers it used.
     */
    final void prefetchFromPeers() {
        // Nothing is prefetched until a cache hit has set lastHitSN.
        if (lastHitSN == 0) return;
        // VOD stops once the last cache hit was the final sn.
        if (!isLive && lastHitSN == maxSN) return;
        // Skips while currentSN is at most 30 past lastCacheSN; for example, lastCacheSN 100 and
        // currentSN 125 return here.
        if (lastCacheSN > 0 && currentSN - lastCacheSN <= 30) return;

        if (!hasPeers()) return;
        Logger.d("-------check peers--------");

        ArrayList<Peer> readyPeers = peerManager.getReadyPeers();
        // Starts maxPrefetch ahead of the current sn: 1 for live, 2 for VOD.
        long sn = currentSN + maxPrefetch;
        int count = 0;
        int maxLoadedPeers = 10;
        HashSet<Peer> loadedPeerSet = new HashSet<>();
        // The loop ends after 10 peers are used, once as many peers as are ready have been used,
        // or after maxPeerCandidates uncached sns have been examined.
        while (loadedPeerSet.size() < maxLoadedPeers && (loadedPeerSet.size() < readyPeers.size()) && count < maxPeerCandidates) {
            // Passing the last VOD sn ends the round here, leaving loadedPeers unchanged.
            if (!isLive && sn > maxSN) {
                return;
            }
            if (!cachedSNs.contains(sn)) {
                // Requests an sn only if some peer announced it, the player is not loading it, and
                // no request for it is in flight.
                if (sn != currentSN && requestCounts.containsKey(sn) && !requestingPeers.containsKey(sn)) {
                    // Each sn goes to at most one peer, and each peer takes at most one sn per
                    // round.
                    for (Peer p: readyPeers) {
                        if (!loadedPeerSet.contains(p) && p.hasSN(sn)) {
                            Logger.i("request prefetch %d from peer %s", sn, p.peerId);
                            p.prefetch(sn, false);
                            loadedPeerSet.add(p);
                            // Recording the request lets loadSegment wait for it instead of
                            // requesting the same sn again.
                            requestingPeers.put(sn, p.peerId);
                            break;
                        }
                    }
                }
                // Only uncached sns count against maxPeerCandidates; cached ones are passed over
                // without counting.
                count += 1;
            }
            sn += 1;
        }
        loadedPeers = loadedPeerSet.size();
    }

    /**
     * Takes the peer ids now and posts them to the main thread, but only when a stats listener is
     * set.
     */
    private void notifyPeersChanged() {
        final ArrayList<String> peerIDs = peerManager.getPeerIds();
        if (statsListener != null) {
            mainHandler.post(new PeerListChangedTask(this, peerIDs));
        }
    }

    /**
     * Announces sn to each data-ready peer not known to have it. For live, only peers whose last
     * sn is lower get it, and the sn is recorded on the peer so it is not announced twice; for
     * VOD, every such peer gets it, with nothing recorded.
     */
    final void notifyAllPeers(long sn) {
        Logger.i("notifyAllPeers " + sn);
        for (Peer p: peerManager.getPeers()) { // 通知所有节点
            if (p.dataReady && !p.hasSN(sn)) {
                if (isLive && sn > p.getLastSN()) {
                    p.notifySN(sn);
                    p.addSN(sn);
                } else if (!isLive) {
                    p.notifySN(sn);
                }
            }
        }
    }

    /*
    * 设置本地已经缓存了sn
    * */
    final void markCached(long sn) {
        // Repeat calls return early; the first call also removes the sn's requestCounts entry.
        if (cachedSNs.contains(sn)) {
            return;
        }
        cachedSNs.add(sn);
        if (requestCounts.containsKey(sn)) {
            requestCounts.remove(sn);
        }
    }

    /**
     * Counts one more peer announcing sn, starting at 1 for a new sn; the null check covers an
     * entry removed between containsKey and get.
     */
    private void incrementRequests(final long sn) {
        if (!requestCounts.containsKey(sn)) {
            requestCounts.put(sn, 1);
        } else {
            Integer count = requestCounts.get(sn);
            if (count != null) {
                requestCounts.put(sn, count + 1);
            }
        }
    }

    /**
     * Counts one fewer peer holding sn; the entry is removed rather than left at 0, so containsKey
     * implies at least one holder.
     */
    private void decrementRequests(final long sn) {
        if (requestCounts.containsKey(sn)) {
            Integer count = requestCounts.get(sn);
            if (count == null) return;
            if (count == 1) {
                requestCounts.remove(sn);
            } else {
                requestCounts.put(sn, count - 1);
            }
        }
    }

    /**
     * Logs the total count but answers whether any peer is ready, which can be false while peers
     * are connected.
     */
    public boolean hasPeers() {
        Logger.i("total peers " + getPeerCount());
        return peerManager.hasReadyPeers();
    }

    /**
     * Lowers the pending count without going below 0; for example, 100 minus 150 gives 0.
     */
    public void subtractPending(final long bytes) {
        if (pendingBytes >= bytes) {
            pendingBytes -= bytes;
        } else {
            pendingBytes = 0;
        }
    }

    public long getPendingBytes() {
        return pendingBytes;
    }

    /**
     * Same clamping as subtractPending, applied to the received-kilobyte total.
     */
    public void subtractBuffered(final long bytes) {
        if (bufferedKb >= bytes) {
            bufferedKb -= bytes;
        } else {
            bufferedKb = 0;
        }
    }

    public long getBufferedKb() {
        return bufferedKb;
    }

    public void subtractUploaded(final long bytes) {
        if (uploadedKb >= bytes) {
            uploadedKb -= bytes;
        } else {
            uploadedKb = 0;
        }
    }

    public long getUploadedKb() {
        return uploadedKb;
    }

    public int getPeerCount() {
        return peerManager.getPeerCount();
    }

    /**
     * Stops this scheduler: cancels HTTP loads, removes its own main-thread callbacks, zeroes the
     * buffer timer, and queues SchedulerDestroyTask on the executor. It then empties the peer list
     * and posts the change.
     */
    public void destroy() {
        SegmentLoader.cancelAll();
        Logger.i("handler removeCallbacks");
        mainHandler.removeCallbacks(checkPeersTask);
        mainHandler.removeCallbacks(startupTask);
        Logger.i("reset CBTimer");
        // Reset and set to 0, so the next loadSegment starts from no buffered time.
        CbTimer.getInstance().reset();
        CbTimer.getInstance().set(0);
        executor.execute(new SchedulerDestroyTask(this));
        peerManager.clearPeers();
        notifyPeersChanged();
        Logger.i("scheduler destroy");
    }

    /**
     * Registers a newly connected peer, opens its data channel if the scheduler is started, and
     * counts each sn in its initial list that this node has not received.
     */
    public void onPeerConnected(Peer p, JSONArray sns) {
        peerManager.addPeer(p.peerId, p);
        p.setScheduler(this);
        if (started) {
            p.connectDataChannel();
        }
        // An empty array adds nothing, and sns already in cachedSNs are not counted.
        for (int i = 0; i < sns.size(); i++) {
            Long sn = sns.getLong(i);
            if (!cachedSNs.contains(sn)) {
                incrementRequests(sn);
            }
        }
        notifyPeersChanged();
    }

    /**
     * Gives the peer a copy of cachedSNs, so later changes here do not alter the peer's set; a
     * null peer is ignored.
     */
    public void sendCachedSNsTo(final Peer peer) {
        if (peer != null) {
            peer.setSNs(new HashSet<>(cachedSNs));
        }
    }

    /**
     * Blocking path for one player segment request. It works out the seconds buffered, then picks
     * a source: cache, an in-flight peer request, a peer holding the sn, or HTTP. A latch wait can
     * block the caller for up to 6 s (in-flight wait) or 5 s (live hang-up). Live also runs a
     * prefetch round afterwards.
     */
    public void loadSegment(final Segment segment, final Map<String, String> headers) {
        final String segId = segment.getSegId();
        final long sn = segment.getSN();
        float bufferTime;
        // VOD seek: after the first load, any sn other than the current one or the next resets the
        // timer and treats the buffer as empty. For example, with currentSN 10, a request for 11
        // keeps the timer and a request for 20 resets it.
        if (!isLive && currentSN != 0 && !(segment.getSN() == currentSN || segment.getSN() == currentSN + 1)) {
            Logger.i("reset CBTimer");
            CbTimer.getInstance().reset();
            CbTimer.getInstance().set(0);
            bufferTime = 0;
        } else {
            // Otherwise keeps the timer's value and restarts the timer from it.
            bufferTime = CbTimer.getInstance().get();
            CbTimer.getInstance().reset();
            CbTimer.getInstance().set(bufferTime);
        }
        // 获取当前的bufferTime
        if (config.getPlayerStats() != null) {
            // Player stats are read on the main thread through a FutureTask. The wait is at most
            // 70 ms, and a timeout or error leaves realBufferTime at -1, so the timer value
            // stands.
            FutureTask<Long> ft = new FutureTask<Long>(new BufferedDurationCallable(this));
            mainHandler.post(ft);

            long realBufferTime = -1;
            try {
                realBufferTime = ft.get(70, TimeUnit.MILLISECONDS);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }

            if (realBufferTime >= 0) {
                // Converts milliseconds to seconds; for example, 8500 gives 8.5.
                bufferTime = (float) (realBufferTime/1000.0);
                Logger.i("onBufferedDuration: " + bufferTime);
            }
        }
        Logger.i("bufferTime: " + bufferTime);
        // Set before any waiting, so peer callbacks can match arrivals against this sn.
        currentSN = segment.getSN();
        currentSegment = segment;

        // 优先判断硬盘缓存
        if (segmentCache != null && segmentCache.hasSegment(segId, segment.getKeyForDiskCache())) {
            hitCache(segment);
        } else if (bufferTime > 5.0F) {
            // 计算等待请求p2p, dc下载等最大时长
            int maxWaitMs = (int) ((bufferTime - 5.0F) * 1000);
            // The wait budget is the buffer beyond 5 s, capped by the DC download timeout and
            // floored at 2500 ms. With a timeout above 3000, 8 s buffered gives 3000 ms, and 6 s
            // gives 1000, raised to 2500.
            if (maxWaitMs > config.getDcDownloadTimeout()) {
                maxWaitMs = config.getDcDownloadTimeout();
            } else if (maxWaitMs < 2500) {
                maxWaitMs = 2500;
            }
            Peer targetPeer = null;
            // 是否已经向其他节点请求相同的sn
            if (requestingPeers.containsKey(sn) && segmentLatch == null) {
                Logger.i("waiting for requesting sn " + sn);
                if (isLive) {
                    notifyAllPeers(currentSN);
                }
                // Counted down by onSegmentReceived, onPieceNotFound or onDataChannelError for
                // this sn; otherwise the wait times out.
                segmentLatch = new CountDownLatch(1);
                try {
                    if (maxWaitMs > 6000) maxWaitMs = 6000; // 最多等待6秒
                    try {
                        Logger.i("latch await for " + maxWaitMs);
                        segmentLatch.await(maxWaitMs, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } finally {
                    // Cleared in finally, so a later load can wait again even if await was
                    // interrupted.
                    segmentLatch = null;
                }
                // 再次判断硬盘缓存
                if (segmentCache != null && segmentCache.hasSegment(segId, segment.getKeyForDiskCache())) {
                    hitCache(segment);
                } else {
                    // The peer still holding the request, if the entry remains.
                    String target = requestingPeers.get(sn);
                    targetPeer = target != null ? peerManager.getPeer(target) : null;
                    // 检测是否有缓存片段，若有则可以继续下载
                    byte[] partialData = new byte[0];
                    if (targetPeer != null) {
                        partialData = targetPeer.getPartialData();
                    }
                    // Resumes over HTTP from the peer's partial bytes only when partial loading is
                    // allowed, that peer is on this sn, and Util.isEnough accepts the length.
                    // Otherwise it cancels the peer request and loads the whole segment.
                    if (Tracking.canLoadPartial() && targetPeer != null && targetPeer.getCurrentSN() == sn && Util.isEnough(partialData.length)) {
                        Logger.i("miss cache, target has loaded partial");
                        continueDownload(partialData, segment, headers);
                    } else {
                        Logger.i("miss cache turn to http loadSegment " + segId);
                        if (targetPeer != null) {
                            targetPeer.cancelRequest();
                        }
                        loadSegmentHttp(segment, headers);
                    }
                }
            } else { // 没有现成数据
                Logger.i("isUploader " + isUploader + " isReceiver " + isReceiver);
                // Start time, so time spent finding or waiting for a peer is taken off the peer
                // request timeout.
                long start = System.currentTimeMillis();
                // 如果有可用端的话就先问别人要，否则自己先下载
                if (hasPeers()) {
                    // Looks up only sns some peer has announced; ready peers are sorted by Peer's
                    // natural order and the first holder is chosen.
                    if (requestCounts.containsKey(sn)) {
                        final ArrayList<Peer> readyPeers = peerManager.getReadyPeers();
                        Collections.sort(readyPeers);
                        for (Peer p: readyPeers) {
                            if (p.hasSN(sn)) {
                                targetPeer = p;
                                break;
                            }
                        }
                        if (targetPeer != null) {
                            if (isLive) {
                                // Live announces the current sn to peers before fetching it from
                                // one.
                                notifyAllPeers(currentSN);
                            }
                            Logger.i("found sn %d from peer %s", sn, targetPeer.peerId);
                        }
                    }
                    if (targetPeer == null && isLive) {
                        // Live load with no holder: both flags are read and cleared, so each
                        // decision reflects only traffic since the last such load.
                        boolean wasReceiver = isReceiver;
                        boolean wasUploader = isUploader;
                        isReceiver = false;
                        isUploader = false;
                        // 没有上下行时按概率挂起等待，有下行时总是挂起等待
                        boolean shouldWait = (!wasReceiver && !wasUploader) ? Math.random() > 0.2 : wasReceiver;
                        if (shouldWait) {
                            // Only one live hang-up at a time; a concurrent load goes straight to
                            // HTTP.
                            if (liveLatch == null) {
                                requestingSN = sn;
                                Logger.i("getTargetPeerBySN strat hangup");
                                liveLatch = new CountDownLatch(1);
                                try {
                                    int liveMaxWaitMs = 5000;
                                    // The wait is the smaller of 5000 ms and maxWaitMs, which is
                                    // at least 2500 unless the DC timeout is lower.
                                    if (maxWaitMs <= liveMaxWaitMs) liveMaxWaitMs = maxWaitMs; // 最多等待5秒
                                    try {
                                        Logger.i("liveLatch await for " + liveMaxWaitMs);
                                        liveLatch.await(liveMaxWaitMs, TimeUnit.MILLISECONDS);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                } finally {
                                    liveLatch = null;
                                }
                                // A value of 0 means onDataChannelHave saw the sn announced; the
                                // first ready peer holding it is then chosen, without sorting.
                                if (requestingSN == 0) {
                                    for (Peer p : peerManager.getReadyPeers()) {
                                        if (p.hasSN(sn)) {
                                            targetPeer = p;
                                            break;
                                        }
                                    }
                                    if (targetPeer != null) {
                                        Logger.i("found sn %d from peer %s", sn, targetPeer.peerId);
                                    }
                                }
                            }
                        }
                    }
                }
                // 剩余等待时间应该是总等待时间 - 已用等待时间
                int maxWaitMsAfter = (int) (maxWaitMs - (System.currentTimeMillis() - start));
                // Floor of 3000 ms; for example, a 4000 ms budget after 2500 ms of waiting leaves
                // 1500, which is raised to 3000.
                if (maxWaitMsAfter < 3000) maxWaitMsAfter = 3000;
                if (targetPeer != null) {
                    Logger.i("request ts from peer %s timeout %d", targetPeer.peerId, maxWaitMsAfter);
                    // PeerSegmentCallback receives the result, and the timeout is the remaining
                    // budget.
                    targetPeer.requestSegment(segId, sn, new PeerSegmentCallback(this, targetPeer, sn, segment, headers), maxWaitMsAfter);
                } else {
                    Logger.i("http loadSegment " + segId);
                    loadSegmentHttp(segment, headers);
                }
            }
        } else { // 等待时长不够
            // With 5 s of buffer or less there is no waiting for peers; the load goes straight to
            // HTTP after live announces the current sn.
            if (isLive) {
                notifyAllPeers(currentSN);
            }
            Logger.i("http loadSegment " + segId);
            loadSegmentHttp(segment, headers);
        }


        if (isLive) {
            prefetchFromPeers(); // 直播时预取前方的ts
        }
    }

    /**
     * Plain HTTP fetch through SegmentLoader, with HttpSegmentCallback receiving the result.
     */
    private void loadSegmentHttp(final Segment segment, final Map<String, String> headers) {
        String id = segment.getSegId();
        SegmentLoader.load(segment, headers, new HttpSegmentCallback(this, segment, id));
    }

    /**
     * Resumes over HTTP after the bytes a peer already delivered; for example, 40000 partial bytes
     * send "Range: bytes=40000-". The caller's headers map is modified.
     */
    private void continueDownload(final byte[] partialBytes, final Segment segment, final Map<String, String> headers) {
        Logger.i("continue download from " + segment.getUrlString() + " range: " + partialBytes.length + "-");
        headers.put("Range", "bytes=" + partialBytes.length + "-");
        SegmentLoader.load(segment, headers, new ContinueDownloadCallback(this, segment, partialBytes));
    }

    /**
     * Records the hit sn, which lets prefetchFromPeers run, and serves the segment from cache on a
     * new thread.
     */
    private void hitCache(final Segment segment) {
        Logger.i("hit cache " + segment.getSegId());
        lastHitSN = segment.getSN();
        new Thread(new CacheHitTask(this, segment)).start();
    }

    /**
     * Sets isUploader for the next live wait decision and adds size / 1024 kilobytes with integer
     * division, so 3000 bytes count as 2 and anything under 1024 counts as 0.
     */
    @Override
    public void onUploaded(String peerId, String segId, long sn, long size) {
        isUploader = true;
        long currentUploadedKb = size / 1024;
        uploadedKb += currentUploadedKb;
        if (statsListener != null) {
            mainHandler.post(new UploadNotifyTask(this, currentUploadedKb));
        }
        Logger.i("Uploaded sn " + sn +" to " + peerId);
    }

    /**
     * Answers a peer's request for sn. With no segId it takes the id from snToSegId and sends the
     * cached segment if present. If the sn is the one being loaded, it waits up to 5 s on
     * currentSegment and looks again. Otherwise it replies not found.
     */
    public void onDataChannelRequest(String peerId, String segId, long sn, boolean isP2p) {
        Logger.d("onDataChannelRequest "+ sn + " thread: " + Thread.currentThread().getName());
        Peer from = peerManager.getPeer(peerId);
        if (from != null && segmentCache != null) {
            String id = null;
            if (segId == null) {
                id = snToSegId.get(sn);
            } else {
                id = segId;
            }
            // The first argument is 0 here, whereas onSegmentReceived passes the received quality.
            String key = Segment.makeKeyForDiskCache(0, sn);
            if (id != null && segmentCache.hasSegment(id, key)) { // 从segment manager中拿数据
                Segment segment = segmentCache.getSegment(id, key);
                if (segment != null) {
                    from.sendSegment(segment);
                } else {
                    // hasSegment said yes but getSegment returned null, so the peer is told not
                    // found and the sn is dropped from the cache.
                    from.sendNotFound(id, sn);
                    Logger.i("notify segment removed " + sn);
                    segmentCache.remove(sn);
                }
            } else {
                // The peer asked for the sn this node is loading, so it waits for it rather than
                // refusing at once.
                if (currentSegment != null && currentSN == sn) {
                    try {
                        Logger.i("peer request " + sn + " wait for 5000");
                        synchronized (currentSegment) {
                            // Returns after 5000 ms or when currentSegment is notified.
                            currentSegment.wait(5000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    id = snToSegId.get(sn);
                    Logger.i("peer request notify _segId " + id + " to " + peerId);
                    if (id != null && segmentCache != null && segmentCache.hasSegment(id, key)) {
                        Segment segment = segmentCache.getSegment(id, key);
                        if (segment != null) {
                            from.sendSegment(segment);
                        }
                    } else {
                        from.sendNotFound(id, sn);
                    }
                } else {
                    from.sendNotFound(id, sn);
                }
            }
        }
    }

    @Override
    public void onSegmentReceived(String peerId, int quality, long sn, String segId, byte[] data) {
        isReceiver = true;
        // 首先检测缓存中是否已缓存
        String key = Segment.makeKeyForDiskCache(quality, sn);
        if (segmentCache != null && !segmentCache.hasSegment(segId, key)) {
            Segment segment = new Segment(quality, sn, segId);
            segment.setBuffer(data);
            segment.setContentType(Segment.getDefaultContentType());
            markCached(segment.getSN());
            notifyAllPeers(segment.getSN());
            // segmentLock serializes the puts, and segmentCache is checked again inside it.
            synchronized (segmentLock) {
                if (segmentCache != null) {
                    segmentCache.put(segId, segment);
                }
            }
            Logger.d("segment manager add seg %s", segId);
            snToSegId.put(segment.getSN(), segId);

            if (requestingPeers.containsKey(segment.getSN())) {
                requestingPeers.remove(segment.getSN());
                CountDownLatch latch = segmentLatch;
                // Only the wait for the current sn is released; a prefetched sn leaves the latch
                // alone.
                if (latch != null && segment.getSN() == currentSN) {
                    latch.countDown();
                }
            }
            long currentDownloadedKb = data.length / 1024;
            bufferedKb += currentDownloadedKb;
            if (statsListener != null) {
                mainHandler.post(new DownloadNotifyTask(this, currentDownloadedKb));
            }
        }
    }

    /**
     * Monitor for puts into segmentCache in onSegmentReceived.
     */
    final Object segmentLock = new Object();

    @Override
    public void onPieceNotFound(String peerId, String segId, long sn) {
        Peer peer = peerManager.getPeer(peerId);
        Logger.i("piece %d not found", sn);
        if (requestingPeers.containsKey(sn)) {
            requestingPeers.remove(sn);
            CountDownLatch latch = segmentLatch;
            if (latch != null && sn == currentSN) {
                latch.countDown();
            }
        }
        if (peer != null) {
            peer.removeSN(sn);
        }
        decrementRequests(sn);
    }

    @Override
    public void onPeerDisconnected(String peerId) {
        peerManager.removePeer(peerId);
        notifyPeersChanged();
    }

    @Override
    public void onDataChannelError(String peerId, String segId, long sn) {
        Logger.w("datachannel download error " + sn + " from " + peerId);
        if (requestingPeers.containsKey(sn)) {
            requestingPeers.remove(sn);
            CountDownLatch latch = segmentLatch;
            if (latch != null && sn == currentSN) {
                latch.countDown();
            }
        }
    }

    @Override
    public void onDataChannelHave(String peerId, long sn) {
        Logger.d("dc %s have %d", peerId, sn);
        Peer peer = peerManager.getPeer(peerId);
        if (peer != null) {
            peer.addSN(sn);
            if (!cachedSNs.contains(sn)) {
                incrementRequests(sn);
            }
        }
        // Checked even for an unknown peer id, so any announcement of the awaited sn sets
        // requestingSN to 0 and ends the live hang-up.
        if (isLive && sn == requestingSN) {
            Logger.i("receive requestingSN " + sn);
            requestingSN = 0;
            CountDownLatch latch = liveLatch;
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    @Override
    public void onDataChannelRemove(String peerId, long sn) {
        Logger.d("dc %s lost %d", peerId, sn);
        Peer peer = peerManager.getPeer(peerId);
        if (peer != null) {
            peer.removeSN(sn);
        }
        decrementRequests(sn);
    }

    @Override
    public void onPieceSent(String peerId, String segId, long sn) {
        // nothing to do here
    }

    /**
     * Affects only peers that connect afterwards; peers already registered are not told to
     * connect.
     */
    public void setStarted(boolean started) {
        this.started = started;
    }

}
