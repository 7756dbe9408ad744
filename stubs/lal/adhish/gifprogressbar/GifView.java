/*
 * Stand-in for the GIF progress view of lal.adhish.gifprogressbar, which no registry here serves:
 * a view that shows the image it is given, still.
 */
package lal.adhish.gifprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {
    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
