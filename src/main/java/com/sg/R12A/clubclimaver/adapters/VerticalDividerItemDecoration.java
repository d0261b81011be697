package com.sg.R12A.clubclimaver.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private boolean verticalOrientation = true;

    /**
     * If the orientation of layout manager is vertical pass true as the
     * second parameter so that decorator will set padding side to left
     * Or pass false so that the padding will be set on top
     */
    public VerticalDividerItemDecoration(int space, boolean isVerticalOrientation) {
        this.space = space;
        this. verticalOrientation = isVerticalOrientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        // Eliminamos el espacio inicial
        if (parent.getChildAdapterPosition(view) != 0) {
            // Dependiendo de la orientación aplicamos padding a la izquierda o arriba
            if (this.verticalOrientation) {
                outRect.set(space, 0, 0, 0);// (left, top, right, bottom)
            }
            else if (!this.verticalOrientation) {
                outRect.set(0, space, 0, 0);
            }
        }
    }
}
