// Stand-in for the Cauly SDK (no network): its image loader, which puts a plain placeholder bitmap
// into the view instead of fetching the image.
package com.fsn.cauly;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageCacheManager {
    private static ImageCacheManager instance;

    private ImageCacheManager() {
    }

    public static ImageCacheManager getInstance(Context context) {
        if (instance == null) instance = new ImageCacheManager();
        return instance;
    }

    public void setImageBitmap(String url, ImageView view) {
        view.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }
}
