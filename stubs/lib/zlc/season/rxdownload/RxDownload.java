// Stand-in for the RxDownload library, which no registry serves.
// Downloads a URL to a file with HttpURLConnection and reports progress as an RxJava 1 Observable of
// DownloadStatus. The transfer runs on whatever thread subscribes; callers pick it with
// subscribeOn.
package zlc.season.rxdownload;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import zlc.season.rxdownload.entity.DownloadStatus;

/**
 * Streams the URL in one plain request into the target name plus ".part", emitting bytes written
 * and the length header after each buffer, then replaces the target by renaming it. Any failure
 * deletes the partial file. Unlike the library, it uses one thread and never resumes from a
 * partial file.
 */
public class RxDownload {

    private static final int BUFFER_SIZE = 8192;

    private static RxDownload instance;

    private RxDownload() {
    }

    public static synchronized RxDownload getInstance() {
        if (instance == null) {
            instance = new RxDownload();
        }
        return instance;
    }

    public Observable<DownloadStatus> download(final String url, final String saveName,
            final String savePath) {
        return Observable.create(new Action1<Emitter<DownloadStatus>>() {
            @Override
            public void call(Emitter<DownloadStatus> emitter) {
                File dir = savePath != null
                        ? new File(savePath)
                        : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                try {
                    final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    emitter.setCancellation(new Cancellable() {
                        @Override
                        public void cancel() {
                            connection.disconnect();
                        }
                    });
                    transfer(connection, new File(dir, saveName), emitter);
                    emitter.onCompleted();
                } catch (IOException e) {
                    emitter.onError(e);
                }
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    private static void transfer(HttpURLConnection connection, File target, Emitter<DownloadStatus> emitter)
            throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory " + dir);
        }
        File partial = new File(target.getPath() + ".part");
        boolean finished = false;
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("Download failed: HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            long written = 0;
            emitter.onNext(new DownloadStatus(written, total));
            byte[] buffer = new byte[BUFFER_SIZE];
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(partial)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    emitter.onNext(new DownloadStatus(written, total));
                }
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("Cannot replace " + target);
            }
            if (!partial.renameTo(target)) {
                throw new IOException("Cannot rename " + partial + " to " + target);
            }
            finished = true;
        } finally {
            connection.disconnect();
            if (!finished) {
                partial.delete();
            }
        }
    }
}
