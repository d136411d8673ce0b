/*
 * Assigns PreviewActivity's toolbar and zoomable preview fields from the inflated view tree; a
 * lookup fails if a required view is absent or of another type.
 */
package com.sydetor.fb.insta.downloader.view.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.view.custom.TouchImageView;

public class PreviewActivity_ViewBinding implements Unbinder {
    public PreviewActivity target;

    public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mPreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'mPreview'", TouchImageView.class);
    }

    /**
     * Releases nothing; the target reference and its view fields stay assigned.
     */
    @Override
    public void unbind() {
    }

}
