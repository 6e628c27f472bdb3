// Stand-in for the RxDownload library, which no registry serves.
// One progress report of a download: bytes written so far and the total size
// (-1 when the server does not say).
package zlc.season.rxdownload.entity;

public class DownloadStatus {

    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }
}
