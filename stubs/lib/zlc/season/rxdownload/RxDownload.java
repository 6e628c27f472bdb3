// Stand-in for the RxDownload library, which no registry serves.
// Downloads a URL to a file with OkHttp and reports progress as an RxJava 1 Observable of
// DownloadStatus. The transfer runs on whatever thread subscribes; callers pick it with
// subscribeOn.
package zlc.season.rxdownload;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import zlc.season.rxdownload.entity.DownloadStatus;

public class RxDownload {

    private static final int BUFFER_SIZE = 8192;

    private static RxDownload instance;

    private final OkHttpClient client = new OkHttpClient();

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
                final Call call = client.newCall(new Request.Builder().url(url).build());
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                });
                try {
                    transfer(call, new File(dir, saveName), emitter);
                    emitter.onCompleted();
                } catch (IOException e) {
                    emitter.onError(e);
                }
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    private static void transfer(Call call, File target, Emitter<DownloadStatus> emitter)
            throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory " + dir);
        }
        File partial = new File(target.getPath() + ".part");
        boolean finished = false;
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Download failed: HTTP " + response.code());
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("Download failed: empty response");
            }
            long total = body.contentLength();
            long written = 0;
            emitter.onNext(new DownloadStatus(written, total));
            byte[] buffer = new byte[BUFFER_SIZE];
            try (InputStream in = body.byteStream();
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
            if (!finished) {
                partial.delete();
            }
        }
    }
}
