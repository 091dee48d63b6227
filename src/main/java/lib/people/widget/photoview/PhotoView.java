/*
 * An ImageView whose pinch zoom, double-tap zoom, dragging and tap callbacks are all handled by
 * the PhotoViewAttacher it creates; each new drawable makes the attacher refit the image.
 */
package lib.people.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的ImageView，手势由PhotoViewAttacher处理
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's own constructor can set a drawable from the layout attributes before the
        // attacher field is assigned, so this call must tolerate null.
        if (attacher != null) {
            attacher.update();
        }
    }
}
