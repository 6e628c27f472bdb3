/*
 * Downloads a file through the update API and saves it to disk without blocking the main thread.
 * downFile builds the call, then a worker thread runs save. save executes the call synchronously
 * and hands the body to writeFile, which streams it to the file. The outcome is posted back to the
 * main looper, where failure shows a toast and success calls the optional callback.
 */
package com.selmetix.cloudmethodthrough.uitls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.blankj.utilcode.utils.ToastUtils;

import com.selmetix.cloudmethodthrough.api.UpdateAppApi;
import com.selmetix.cloudmethodthrough.http.request.RetrofitClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 文件下载
 */
public class DownloadUtil {

    public interface OnDownSuccess {
        void onDown();
    }

    /**
     * Downloads url into dir/fileName on a background thread, replacing an older file, then calls
     * onDown on the main thread. A failure only shows a toast.
     */
    public static void downFile(final Context context, String url, final String fileName, final String dir,
                                final OnDownSuccess onDownSuccess) {
        // The call is created on the calling thread but executed only later, inside save on the
        // worker.
        final Call<ResponseBody> call = RetrofitClient.builder(UpdateAppApi.class).download(url);
        // Bound to the main looper, so the result runs on the UI thread whichever thread called
        // downFile.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = save(call, new File(dir, fileName));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // onDownSuccess may be null; a success then does nothing visible.
                        if (!saved) {
                            ToastUtils.showShortToast(context, "下载失败");
                        } else if (onDownSuccess != null) {
                            onDownSuccess.onDown();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs the call on this thread and streams its body into file. False on any failure.
     */
    private static boolean save(Call<ResponseBody> call, File file) {
        try {
            Response<ResponseBody> response = call.execute();
            ResponseBody body = response.body();
            // A non-2xx status or a missing body counts as failure, and nothing is written.
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            writeFile(body, file);
            return true;
        } catch (IOException e) {
            // Only IOException is caught here; a runtime exception would end the worker thread and
            // post no result.
            return false;
        }
    }

    private static void writeFile(ResponseBody body, File file) throws IOException {
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if the directory cannot be made, the
        // FileOutputStream below throws and save returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = body.byteStream();
        // FileOutputStream truncates an existing file, which is how an older download gets
        // replaced.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the stream. Each chunk is written with its actual
            // length, so a short final read writes no leftover bytes from the buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }
}
