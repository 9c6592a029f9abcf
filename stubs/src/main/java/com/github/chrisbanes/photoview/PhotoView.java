// Replacement for PhotoView (com.github.chrisbanes.photoview), not served by any registry: the ImageView the translated picture is shown in.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Unlike PhotoView, there is no pinch zoom or panning: this is a plain ImageView.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
