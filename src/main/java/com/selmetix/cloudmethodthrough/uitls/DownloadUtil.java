package com.selmetix.cloudmethodthrough.uitls;

import android.content.Context;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件下载
 */
public class DownloadUtil {

    public interface OnDownSuccess {
        void onDown();
    }

    /**
     * Downloads url into dir/fileName, replacing an older file, then calls onDown. A failure only
     * shows a toast.
     */
    public static void downFile(final Context context, String url, final String fileName, final String dir,
                                final OnDownSuccess onDownSuccess) {
        Call<ResponseBody> call = RetrofitClient.builder(UpdateAppApi.class).download(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    ToastUtils.showShortToast(context, "下载失败");
                    return;
                }
                try {
                    writeFile(body, new File(dir, fileName));
                } catch (IOException e) {
                    ToastUtils.showShortToast(context, "下载失败");
                    return;
                }
                if (onDownSuccess != null) {
                    onDownSuccess.onDown();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShortToast(context, "下载失败");
            }
        });
    }

    private static void writeFile(ResponseBody body, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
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
