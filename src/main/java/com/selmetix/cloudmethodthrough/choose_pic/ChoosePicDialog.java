/*
 * The user takes a photo or picks from the gallery; the result is decoded into bitmaps, optionally
 * cropped, written as JPEG files to the cache directory, and the paths are handed to the listener.
 * Configuration goes through the chained setters before show(). The dialog dismisses itself as
 * soon as any result arrives, and the listener only fires with at least one saved path.
 */
package com.selmetix.cloudmethodthrough.choose_pic;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetix.cloudmethodthrough.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：拍照或从相册选择，选中的图片存为文件后把路径交给 OnChoosePicListener
 */
public class ChoosePicDialog extends DialogFragment implements View.OnClickListener {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    private boolean multiple;
    private boolean crop;
    private OnChoosePicListener onChoosePicListener;

    public ChoosePicDialog setMultiple(boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    /**
     * Crops the picture to a centred square; ignored when several pictures may be chosen.
     */
    public ChoosePicDialog setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public ChoosePicDialog setOnChoosePicListener(OnChoosePicListener onChoosePicListener) {
        this.onChoosePicListener = onChoosePicListener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_pic, container, false);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                // Without EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap in the
                // "data" extra, which is what onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                break;
            case R.id.tv_gallery:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Only a request; the gallery app may still return a single item through getData
                // instead of ClipData.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
                startActivityForResult(intent, REQUEST_GALLERY);
                break;
            default:
                dismiss();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismissed before the result is checked, so a cancelled pick also closes the dialog.
        dismiss();
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            bitmaps.add((Bitmap) data.getParcelableExtra("data"));
        } else {
            // Several picks arrive as ClipData, while a single pick usually comes as the data uri,
            // hence both branches.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    bitmaps.add(readBitmap(clipData.getItemAt(i).getUri()));
                }
            } else {
                bitmaps.add(readBitmap(data.getData()));
            }
        }
        List<String> picList = new ArrayList<>();
        for (Bitmap bitmap : bitmaps) {
            // Unreadable images decode to null and are dropped rather than failing the whole
            // batch.
            if (bitmap == null) {
                continue;
            }
            if (crop && !multiple) {
                // Centred square crop: a 400×300 bitmap gives side 300, x offset (400-300)/2 = 50
                // and y offset 0.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            }
            String path = save(bitmap);
            if (path != null) {
                picList.add(path);
            }
        }
        // No callback on an empty result, so listeners may rely on picList.get(0).
        if (!picList.isEmpty() && onChoosePicListener != null) {
            onChoosePicListener.onChoose(picList);
        }
    }

    private Bitmap readBitmap(Uri uri) {
        // try-with-resources closes the stream; any IOException or RuntimeException, such as a
        // denied uri permission, yields null.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private String save(Bitmap bitmap) {
        // A nanoTime suffix gives each saved picture its own name; the files stay in the cache
        // directory until it is cleared.
        File file = new File(getContext().getCacheDir(), "pic_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes JPEG at quality 90, so the saved file always has a .jpg name whatever the
            // source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    public interface OnChoosePicListener {
        void onChoose(List<String> picList);
    }
}
