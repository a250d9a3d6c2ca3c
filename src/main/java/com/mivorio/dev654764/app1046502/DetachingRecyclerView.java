package com.mivorio.dev654764.app1046502;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 *  This is a {@link RecyclerView} that detaches its adapter upon being
 *  detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView{
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null with removeAndRecycleExistingViews true drops the adapter and recycles
        // current children, so the adapter holds no views of a detached window; a later reattach
        // shows nothing until an adapter is set again.
        swapAdapter(null, true);
    }

}
