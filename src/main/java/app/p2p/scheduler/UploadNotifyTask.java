/*
 * Runnable, posted to the main thread by onUploaded, that reports the kilobytes just uploaded to
 * the scheduler's statistics listener.
 */
package app.p2p.scheduler;

class UploadNotifyTask implements Runnable {
    final PeerScheduler scheduler;
    final long uploadedKb;

    UploadNotifyTask(PeerScheduler scheduler, long uploadedKb) {
        this.scheduler = scheduler;
        this.uploadedKb = uploadedKb;
    }

    @Override
    public void run() {
        scheduler.statsListener.onP2pUploaded(uploadedKb);
    }
}
