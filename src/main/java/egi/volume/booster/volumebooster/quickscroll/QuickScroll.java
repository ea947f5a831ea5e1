package egi.volume.booster.volumebooster.quickscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A thin bar beside a list in a RelativeLayout. Touching or dragging it at a height scrolls the
 * list to that share of its rows and shows the row's indicator in the middle of the screen until
 * the touch ends.
 */
public class QuickScroll extends View {
    private ListView listView;
    private Scrollable scrollable;
    private TextView indicator;

    public QuickScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * type and style name the indicator's kind and look; this bar has one of each, a letter in a
     * box.
     */
    public void init(int type, ListView list, Scrollable scrollable, int style) {
        listView = list;
        this.scrollable = scrollable;
        if (indicator == null) {
            indicator = new TextView(getContext());
            indicator.setBackgroundColor(Color.rgb(48, 63, 159));
            indicator.setTextColor(Color.WHITE);
            indicator.setGravity(Gravity.CENTER);
            indicator.setVisibility(GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((ViewGroup) getParent()).addView(indicator, params);
        }
    }

    /** The indicator's width, in characters. */
    public void setFixedSize(int size) {
        indicator.setEms(size);
    }

    public void setTextSize(int unit, float size) {
        indicator.setTextSize(unit, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int count = listView.getAdapter().getCount();
                if (count > 0) {
                    int row = Math.max(0, Math.min(count - 1, (int) (event.getY() / getHeight() * count)));
                    listView.setSelection(scrollable.getScrollPosition(row, 0));
                    indicator.setText(scrollable.getIndicatorForPosition(row, 0));
                    indicator.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator.setVisibility(GONE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
