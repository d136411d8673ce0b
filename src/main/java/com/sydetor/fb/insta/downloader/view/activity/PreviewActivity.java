/*
 * Shows one image file, passed as the insta_path extra, in a zoomable TouchImageView, with share,
 * delete and up actions in the toolbar. The image is decoded in two passes: first for its size,
 * then downsampled so its longer side does not exceed 1080 pixels.
 */
package com.sydetor.fb.insta.downloader.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.view.custom.TouchImageView;

import java.io.File;
import java.io.FileInputStream;

public class PreviewActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.image_preview)
    public TouchImageView mPreview;

    /**
     * Read once in initViews and used again by the share and delete actions.
     */
    public String filePath;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        filePath = getIntent().getStringExtra("insta_path");
        File imgFile = new File(filePath);

        Bitmap myBitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This pass reads only the width and height into o and returns no bitmap.
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(imgFile);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            if (o.outHeight > 1080 || o.outWidth > 1080) {
                // Picks the smallest power of two that brings the longer side to 1080 or below.
                // For 4000 by 3000, 1080/4000 is 0.27 and log(0.27)/log(0.5) is about 1.89; ceil
                // gives 2, so the scale is 4 and the image decodes at 1000 by 750.
                scale = (int) Math.pow(2, (int) Math.ceil(Math.log(1080 / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            //Decode with inSampleSize
            o = new BitmapFactory.Options();
            // Fresh options clear inJustDecodeBounds so this pass returns pixels. A new stream is
            // opened because the first one was read and closed.
            o.inSampleSize = scale;
            fis = new FileInputStream(imgFile);
            myBitmap = BitmapFactory.decodeStream(fis, null, o);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure while decoding leaves myBitmap null, so the view is given no image.
        mPreview.setImageBitmap(myBitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_slide, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            try {
                Uri uri;
                // From Marshmallow on, a FileProvider content URI with this authority is shared,
                // which needs a provider declared under the same authority. Older versions share
                // the plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    File file = new File(filePath);
                    uri = FileProvider.getUriForFile(this, "com.sydetor.fb.insta.downloader.fileprovider", file);
                } else {
                    uri = Uri.fromFile(new File(filePath));
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == R.id.action_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.confirm);
            builder.setMessage(R.string.noti_delete_file);
            builder.setPositiveButton(R.string.action_yes, (dialog, which) -> {
                File file = new File(filePath);
                file.delete();
                // After deletion, a media scan is requested for the path so media indexes drop the
                // missing file, then the preview closes.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                finish();
            });
            builder.setNegativeButton(R.string.action_no, null);
            builder.show();
        } else if (item.getItemId() == (android.R.id.home)) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_slide_view;
    }
}
