// Stand-in for uk.co.senab.photoview.PhotoView (the zoomable image view library): a plain ImageView
// that shows the image; the app calls nothing of it beyond ImageView.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
