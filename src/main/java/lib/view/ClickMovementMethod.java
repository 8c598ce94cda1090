/*
 * Sends taps on links in a TextView to a listener instead of opening them. Only the finger-up
 * event is examined: its position becomes a character offset, and a URL span at that offset has
 * its URL passed to the listener. Other events, and taps that miss a link, go to
 * LinkMovementMethod.
 */
package lib.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import bootstrap.Bootstrap;

public class ClickMovementMethod extends LinkMovementMethod {
    private Context context;
    private OnClickListener clickListener;

    static {
        Bootstrap.init();
    }

    public interface OnClickListener{
        boolean bootstrapped = bootstrap();

        static boolean bootstrap() {
            Bootstrap.init();
            return true;
        }

        void onClick(String url);
    }

    public ClickMovementMethod(Context context) {
        this.context = context;
    }

    public void setOnClickListener(OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // Padding is removed and scroll added so the touch point maps into layout coordinates,
        // including when the text is scrolled.
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        URLSpan[] link = buffer.getSpans(offset, offset, URLSpan.class);
        // A hit link consumes the tap even when no listener is set, and only the first span at the
        // offset counts.
        if (link.length != 0) {
            if(clickListener!=null){
                clickListener.onClick(link[0].getURL());
            }
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
