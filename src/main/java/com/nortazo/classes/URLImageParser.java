/*
 * Lets HTML text show remote images. getDrawable returns a placeholder at once and starts an
 * ImageLoader request. When the bitmap arrives, the placeholder gets a real drawable and a size,
 * and setting the TextView's text again makes it lay out and draw once more.
 */
package com.nortazo.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image getter for Html.fromHtml: each image is an empty drawable at first; once ImageLoader has
 * the picture it is drawn there and the TextView's text is set again so that it shows.
 */
public class URLImageParser implements Html.ImageGetter {

    private final TextView container;
    private final Context context;

    public URLImageParser(TextView container, Context context) {
        this.container = container;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        // If loading fails, onLoadingComplete is not called, and the image stays an empty space of
        // zero size.
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                urlDrawable.drawable = new BitmapDrawable(context.getResources(), loadedImage);
                urlDrawable.drawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                // Both bounds are set: the inner drawable's so that it paints at full size, and
                // the wrapper's so that the text leaves room for it. Until then the wrapper has
                // empty bounds and takes no space.
                urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                // Setting the same text again makes the TextView measure its image spans anew, so
                // the new size shows; the HTML is not parsed again.
                container.setText(container.getText());
            }
        });
        return urlDrawable;
    }

    private static class URLDrawable extends BitmapDrawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until the image has loaded.
            if (drawable != null) drawable.draw(canvas);
        }
    }
}
