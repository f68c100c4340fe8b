package com.valvivio.shri_ap_chit.quickpayment;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;

/**
 * Draws one dot per item in a band below a horizontal, page-snapping list; the dot of the first
 * visible item is drawn in the primary colour, the others in the caption colour.
 */
public class PageIndicator extends RecyclerView.ItemDecoration {

    /**
     * Sizes below are dp scaled by the system density, not the list's context. At density 2 the
     * band is 32 px, the dots have a 6 px radius and their centres are 24 px apart.
     */
    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final int bandHeight = (int) (16 * density);
    private final float radius = 3 * density;
    private final float dotSpacing = 12 * density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves the band under every item, so the list is tall enough for the dots.
        outRect.bottom = bandHeight;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int itemCount = state.getItemCount();
        // The list must use a LinearLayoutManager or this cast throws. While nothing is visible
        // the position is -1, so every dot is drawn in the caption colour.
        int active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();

        // The row of dots is centred horizontally in the band at the bottom of the list.
        float startX = (parent.getWidth() - (itemCount - 1) * dotSpacing) / 2f;
        float y = parent.getHeight() - bandHeight / 2f;

        // At width 1080 px, 4 items and 24 px spacing, startX = (1080 - 72) / 2 = 504, so the dots
        // sit at 504, 528, 552 and 576.
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(ContextCompat.getColor(parent.getContext(),
                    i == active ? R.color.colorPrimary : R.color.colorCaption));
            c.drawCircle(startX + i * dotSpacing, y, radius, paint);
        }
    }
}
