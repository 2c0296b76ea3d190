/*
 * Draws a nine-patch drop shadow behind each visible, fully opaque RecyclerView child that has a
 * background, and pads every item by a fixed spacing. The shadow's own padding is read once in the
 * constructor and sets how far the shadow reaches past each child's edges. onDraw runs before the
 * children are drawn, so the shadow lies beneath them, and shouldDrawDropShadow decides which
 * children get one.
 */
package com.syderix.qrcode.scanner.reader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Filled by getPadding in the constructor with the nine-patch's insets and reused for every
     * child.
     */
    private final Rect mShadowPadding = new Rect();
    private final NinePatchDrawable mShadowDrawable;
    private final boolean mCastShadowForTransparentBackgroundItem;
    /**
     * Stays 0 when the boolean constructor is used, so getItemOffsets then adds no space.
     */
    private int mSpacing;

    public RecyclerViewItemDecoration(NinePatchDrawable shadowDrawable, boolean castShadowForTransparentBackgroundItem) {
        mShadowDrawable = shadowDrawable;
        mShadowDrawable.getPadding(mShadowPadding);
        mCastShadowForTransparentBackgroundItem = castShadowForTransparentBackgroundItem;
    }

    public RecyclerViewItemDecoration(NinePatchDrawable shadowDrawable, int spacing) {
        this(shadowDrawable, true);
        mSpacing = spacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (shouldDrawDropShadow(child)) {
                // Adding 0.5 before the int cast rounds a non-negative translation to the nearest
                // pixel: 2.6 becomes 3 and 2.4 becomes 2.
                final int childTranslationX = (int) (child.getTranslationX() + 0.5f);
                final int childTranslationY = (int) (child.getTranslationY() + 0.5f);
                // Grows the child's bounds outward by the padding on each side, e.g. a child
                // spanning 10 to 110 with 8 px side padding gets a shadow spanning 2 to 118.
                final int left = child.getLeft() - mShadowPadding.left + childTranslationX;
                final int right = child.getRight() + mShadowPadding.right + childTranslationX;
                final int top = child.getTop() - mShadowPadding.top + childTranslationY;
                final int bottom = child.getBottom() + mShadowPadding.bottom + childTranslationY;
                mShadowDrawable.setBounds(left, top, right, bottom);
                mShadowDrawable.draw(c);
            }
        }
    }

    private boolean shouldDrawDropShadow(View child) {
        // Is the item alive and well?
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Is the item currently animating?
        if (child.getAlpha() != 1.0f) {
            return false;
        }
        // Does the item have a background drawable to draw the shadow around?
        Drawable backgroundDrawable = child.getBackground();
        if (backgroundDrawable == null) {
            return false;
        }
        // Does the item have a transparent background?
        return mCastShadowForTransparentBackgroundItem
                || !(backgroundDrawable instanceof ColorDrawable)
                || ((ColorDrawable) backgroundDrawable).getAlpha() != 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Overwrites what the base call set with the same spacing on all four sides, so two
        // neighbouring items end up 2 * mSpacing apart.
        outRect.set(mSpacing, mSpacing, mSpacing, mSpacing);
    }
}
