/*
 * Supplies ViewPager pages that preview a list of thumbnails. Each page inflates item_preview,
 * shows a play icon for video entries, and loads the thumb through Glide as a bitmap. The spinner
 * is hidden when the load finishes or fails, and the result is drawn with rounded corners. The
 * inflated view serves as the page key, so instantiateItem, isViewFromObject and destroyItem must
 * agree on it.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.sydetor.fb.insta.downloader.R;


import app.di.FileSizeFormatter;
import app.download.model.ThumbInfo;

import java.util.ArrayList;
import java.util.List;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.PagerAdapter;
import com.sydetor.fb.insta.downloader.utils.GlideRequests;

public class ImagePagerAdapter extends PagerAdapter {

    public Context context;
    /**
     * Empty until filled by the caller; getCount follows its size, so after changing it the pager
     * must be told, as with notifyDataSetChanged.
     */
    public List<ThumbInfo> images = new ArrayList<>();

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_preview, container, false);
        ImageView imagePreview = itemView.findViewById(R.id.image_preview);
        ImageView play = itemView.findViewById(R.id.iv_play_video);
        ProgressBar progressBar = itemView.findViewById(R.id.avLoading);
        // Video entries get the play overlay; the image itself is the same thumbnail either way.
        if (images.get(position).isVideo) {
            play.setVisibility(View.VISIBLE);
        } else {
            play.setVisibility(View.GONE);
        }

        ((GlideRequests) Glide.with(context))
                .asBitmap()
                .load(images.get(position).thumb)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener() {
                    // Both callbacks only hide the spinner and return false, so Glide still passes
                    // the result or failure on to the target below.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .thumbnail(0.1f) // show thumbnail for 10% of original size
                .into(new ImageViewTarget(imagePreview) {
                    // Wraps the bitmap in a rounded drawable before display instead of setting it
                    // directly.
                    @Override
                    public void setResource(Object resource) {
                        // The request was made with asBitmap, so the resource is cast to Bitmap
                        // here.
                        Bitmap src = (Bitmap) resource;
                        Resources res = context.getResources();
                        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(res, src);
                        // The corner radius is whatever dpToPx yields for 2 with this context.
                        dr.setCornerRadius(FileSizeFormatter.dpToPx(context, 2));

                        // Set on imagePreview directly; it is the same view the target wraps.
                        imagePreview.setImageDrawable(dr);
                    }
                });
        // The page must be added to the container here, since the pager does not add it itself.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires item_preview's root to be a RelativeLayout, or removal throws
        // ClassCastException.
        container.removeView((RelativeLayout) object);
    }
}
