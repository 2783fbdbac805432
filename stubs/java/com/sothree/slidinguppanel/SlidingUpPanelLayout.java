/** Stand-in for the sliding-up panel library: a vertical LinearLayout whose last child, the panel, is GONE while collapsed. */
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;

public class SlidingUpPanelLayout extends android.widget.LinearLayout {

    public enum PanelState { EXPANDED, COLLAPSED }

    private PanelState state = PanelState.COLLAPSED;

    public SlidingUpPanelLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setPanelState(state);
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState panelState) {
        state = panelState;
        // The panel shows or hides at once, where the library slides it into place.
        getChildAt(getChildCount() - 1).setVisibility(panelState == PanelState.EXPANDED ? VISIBLE : GONE);
    }
}
