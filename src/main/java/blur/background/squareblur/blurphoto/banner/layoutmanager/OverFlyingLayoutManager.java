/*
 * Lays out adapter items along one scrolling axis, each shifted from a shared start point by its
 * own distance from a single float scroll offset, then scaled and rotated by that distance so
 * neighbours overlap and fan out. The layout pass in c(recycler, state) measures the first item,
 * derives the spacing and bounds, and restores any saved or pending position. fillLayout then
 * builds only the indices around the rounded current position. scrollBy moves scrollOffset, clamps
 * it at the ends unless circular, shifts existing children and refills. Item i always sits at
 * computeOffset(i) - scrollOffset, and reverseLayout negates every computeOffset.
 */
package blur.background.squareblur.blurphoto.banner.layoutmanager;

import android.graphics.PointF;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.j;
import androidx.recyclerview.widget.l;

public class OverFlyingLayoutManager extends RecyclerView.i implements RecyclerView.r.b_2 {
    private boolean shouldRecycle;
    /**
     * When set, fillLayout stacks children by getItemElevation, which is derived from scale,
     * instead of by adapter position.
     */
    private boolean applyScaling;
    /**
     * When set, scrollBy truncates each step to whole units after dividing by getScrollScale.
     */
    private boolean integerScroll;
    /**
     * Item slots laid out before and after the current index when visibleCount is not positive;
     * both are set in the layout pass as the matching bound divided by itemDistance, plus one.
     */
    private int extraBefore;
    private int extraAfter;
    /**
     * When positive, fillLayout lays out exactly this many indices around the current one and
     * skips the bounds test.
     */
    private int visibleCount;
    /**
     * Measured from the first item only; positionItem always applies itemWidth along the scrolling
     * axis and itemHeight across it, for every item.
     */
    protected int itemWidth;
    protected int itemHeight;
    /**
     * 1 shifts items through their top edge (vertical); any other value shifts them through their
     * left edge.
     */
    int orientation;
    protected int startOffset;
    protected int crossOffset;
    /**
     * Scroll position in layout pixels; it is negative or zero for reversed layouts because each
     * item's offset is negated.
     */
    protected float scrollOffset;
    protected l orientationHelper;
    /**
     * Gap between neighbouring item positions, so item i rests at i * itemDistance.
     */
    protected float itemDistance;
    private float maxScale;
    private float maxAngle;
    private int extraSpace;
    private boolean circular;
    private boolean reverseLayout;
    private boolean useFloatPosition;
    /**
     * -1 means no pending jump; the layout pass turns any other value into scrollOffset, and
     * a(state) resets it after layout.
     */
    private int pendingPosition;
    private SavedState savedState;

    /**
     * With itemWidth 300 and extraSpace 60 the result is 240, so neighbours overlap by 60 px.
     */
    protected float computeItemDistance() {
        return (float) (this.itemWidth - this.extraSpace);
    }

    /**
     * Scale is computed from the item's start edge (startOffset + offset), while rotation uses the
     * raw offset. Elevation is zeroed so stacking comes only from child order in fillLayout.
     */
    protected void transformItem(View view, float offset) {
        view.setScaleX(computeScale(((float) this.startOffset) + offset));
        view.setScaleY(computeScale(((float) this.startOffset) + offset));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(0.0f);
        }
        float rotation = computeAngle(offset);
        if (getOrientation() == 0) {
            view.setRotationY(rotation);
        } else {
            view.setRotationX(-rotation);
        }
    }

    /**
     * Linear in the offset: with maxAngle 30 and itemDistance 240, an offset of 120 gives -15
     * degrees.
     */
    private float computeAngle(float x) {
        return (-this.maxAngle) / this.itemDistance * x;
    }

    /**
     * The scale is 1 at the midpoint (orientationHelper.f() - itemWidth) / 2 and grows linearly
     * with distance from it. With f() 1000 and itemWidth 300, x = 350 gives 1 and x = 850 gives
     * maxScale.
     */
    private float computeScale(float x) {
        float scale = Math.abs(x - (((float) (this.orientationHelper.f() - this.itemWidth)) / 2.0f));
        return 1.0f + (((this.maxScale - 1.0f) * scale) / (((float) this.orientationHelper.f()) / 2.0f));
    }

    /**
     * Reads the scale already set on the view, so it must run after positionItem, as it does in
     * fillLayout.
     */
    protected float getItemElevation(View child, float itemPositionToCenterDiff) {
        return child.getScaleX() * 5.0f;
    }

    @Override
    public RecyclerView.LayoutParams a() {
        return new RecyclerView.LayoutParams(-2, -2);
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.o recycler) {
        super.a(recyclerView, recycler);
        if (this.shouldRecycle) {
            c(recycler);
            recycler.a();
        }
    }

    @Override
    public Parcelable d() {
        if (this.savedState != null) {
            return new SavedState(this.savedState);
        }
        SavedState state = new SavedState();
        state.position = this.pendingPosition;
        state.offset = this.scrollOffset;
        state.reverse = this.reverseLayout;
        return state;
    }

    @Override
    public void a(Parcelable state) {
        if (state instanceof SavedState) {
            this.savedState = new SavedState((SavedState) state);
            p();
        }
    }

    @Override
    public boolean e() {
        return this.orientation == 0;
    }

    @Override
    public boolean f() {
        return this.orientation == 1;
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Only ever sets reverseLayout; a restored saved state can still override it later in the
     * layout pass.
     */
    private void toggleReverseLayout() {
        if (this.orientation == 0 && u() == 1) {
            this.reverseLayout = true;
        }
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.s state, int position) {
        j linearSmoothScroller = new j(recyclerView.getContext());
        linearSmoothScroller.c(position);
        a(linearSmoothScroller);
    }

    @Override
    public PointF d(int targetPosition) {
        if (x() == 0) {
            return null;
        }
        float f = -1.0f;
        int firstChildPos = d(i(0));
        boolean isDirectionPositive = targetPosition < firstChildPos != this.reverseLayout;
        if (!isDirectionPositive) {
            f = 1.0f;
        }
        f /= this.getScrollScale();
        if (this.orientation == 0) {
            return new PointF(f, 0.0f);
        }
        return new PointF(0.0f, f);
    }

    @Override
    public void c(RecyclerView.o recycler, RecyclerView.s state) {
        if (state.e() == 0) {
            c(recycler);
            this.scrollOffset = 0.0f;
            return;
        }
        ensureOrientationHelper();
        toggleReverseLayout();
        // Every item is assumed to share the size measured from item 0.
        View anyView = recycler.c(0);
        a(anyView, 0, 0);
        this.itemWidth = this.orientationHelper.e(anyView);
        this.itemHeight = this.orientationHelper.f(anyView);
        this.startOffset = (this.orientationHelper.f() - this.itemWidth) / 2;
        this.crossOffset = (getTotalSpaceInOther() - this.itemHeight) / 2;
        // itemDistance must be set before extraBefore and extraAfter, which divide by it, and
        // before onPrepareLayout runs.
        this.itemDistance = computeItemDistance();
        onPrepareLayout();
        // Example: itemWidth 300, f() 1000 and c() 0 give startOffset 350 and a min bound of -650;
        // with itemDistance 300 this yields 2 + 1 = 3 slots.
        this.extraBefore = ((int) Math.abs(getMinOffset() / this.itemDistance)) + 1;
        this.extraAfter = ((int) Math.abs(getMaxOffset() / this.itemDistance)) + 1;
        if (this.savedState != null) {
            this.reverseLayout = this.savedState.reverse;
            this.pendingPosition = this.savedState.position;
            this.scrollOffset = this.savedState.offset;
        }
        if (this.pendingPosition != -1) {
            // A pending position wins over a restored offset. Position 3 with itemDistance 240
            // gives 720, or -720 when reversed.
            this.scrollOffset = ((float) this.pendingPosition) * (this.reverseLayout ? -this.itemDistance : this.itemDistance);
        }
        a(recycler);
        fillLayout(recycler);
    }

    public int getTotalSpaceInOther() {
        if (this.orientation == 0) {
            return (B() - D()) - F();
        }
        return (A() - C()) - E();
    }

    @Override
    public void a(RecyclerView.s state) {
        super.a(state);
        this.savedState = null;
        this.pendingPosition = -1;
    }

    void ensureOrientationHelper() {
        if (this.orientationHelper == null) {
            this.orientationHelper = l.a(this, this.orientation);
        }
    }

    private float computeOffset(int position) {
        return ((float) position) * (this.reverseLayout ? -this.itemDistance : this.itemDistance);
    }

    @Override
    public void a(RecyclerView.a_2 oldAdapter, RecyclerView.a_2 newAdapter) {
        v();
        this.scrollOffset = 0.0f;
    }

    @Override
    public void e(int position) {
        this.pendingPosition = position;
        this.scrollOffset = ((float) position) * (this.reverseLayout ? -this.itemDistance : this.itemDistance);
        p();
    }

    @Override
    public int d(RecyclerView.s state) {
        return computeScrollOffset();
    }

    @Override
    public int e(RecyclerView.s state) {
        return computeScrollOffset();
    }

    @Override
    public int g(RecyclerView.s state) {
        return computeScrollExtent();
    }

    @Override
    public int h(RecyclerView.s state) {
        return computeScrollExtent();
    }

    @Override
    public int b(RecyclerView.s state) {
        return computeScrollRange();
    }

    @Override
    public int c(RecyclerView.s state) {
        return computeScrollRange();
    }

    /**
     * In item units, reversed layouts count from the end: H() 10 and current 2 give 7. In pixels,
     * the reversed float position is zero or below, so adding itemDistance * (H() - 1) maps it to
     * zero or above; with 240, 10 and -480 that gives 1680.
     */
    private int computeScrollOffset() {
        if (x() == 0) {
            return 0;
        }
        if (!this.useFloatPosition) {
            return this.reverseLayout ? (H() - getCurrentPosition()) - 1 : getCurrentPosition();
        } else {
            float position = getFloatPosition();
            if (this.reverseLayout) {
                return (int) ((this.itemDistance * ((float) (H() - 1))) + position);
            }
            return (int) position;
        }
    }

    /**
     * Offset, extent and range share units: one item per step, or itemDistance pixels per item
     * when useFloatPosition is set.
     */
    private int computeScrollExtent() {
        if (x() == 0) {
            return 0;
        }
        if (!this.useFloatPosition) {
            return 1;
        }
        return (int) this.itemDistance;
    }

    private int computeScrollRange() {
        if (x() == 0) {
            return 0;
        }
        if (!this.useFloatPosition) {
            return H();
        }
        return (int) (((float) H()) * this.itemDistance);
    }

    @Override
    public int a(int dx, RecyclerView.o recycler, RecyclerView.s state) {
        if (this.orientation == 1) {
            return 0;
        }
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int b(int dy, RecyclerView.o recycler, RecyclerView.s state) {
        if (this.orientation == 0) {
            return 0;
        }
        return scrollBy(dy, recycler, state);
    }

    /**
     * Returns the delta actually consumed, which is smaller at a clamped end. Steps whose scaled
     * size falls below 1e-8 are dropped.
     */
    private int scrollBy(int delta, RecyclerView.o recycler, RecyclerView.s state) {
        if (x() == 0 || delta == 0) {
            return 0;
        }
        ensureOrientationHelper();
        float scrollDistance = ((float) delta) / getScrollScale();
        if (Math.abs(scrollDistance) < 1.0E-8f) {
            return 0;
        }
        float nextOffset = this.scrollOffset + scrollDistance;
        // clamp the scroll at both ends unless the layout wraps around
        if (!this.circular && nextOffset < getMinScrollOffset()) {
            // Lands exactly on the minimum. Not reversed, offset 100, delta -250 and scale 1 give
            // next -150, so delta becomes -100 and the offset ends at 0.
            delta = (int) (((float) delta) - ((nextOffset - getMinScrollOffset()) * getScrollScale()));
        } else if (!this.circular && nextOffset > getMaxScrollOffset()) {
            delta = (int) ((getMaxScrollOffset() - this.scrollOffset) * getScrollScale());
        }
        // Example: delta 7 with scale 2 gives 3.5, truncated to 3, while 7 is still returned as
        // consumed.
        if (this.integerScroll) {
            scrollDistance = (float) ((int) (((float) delta) / getScrollScale()));
        } else {
            scrollDistance = ((float) delta) / getScrollScale();
        }
        this.scrollOffset += scrollDistance;
        for (int i = 0; i < x(); i++) {
            View child = i(i);
            // getItemPosition recovers each child's current distance from its laid-out edge, so
            // the child moves by the same step as the offset.
            positionItem(child, getItemPosition(child) - scrollDistance);
        }
        fillLayout(recycler);
        return delta;
    }

    private void fillLayout(RecyclerView.o recycler) {
        a(recycler);
        // Reversed offsets are negative, so the rounded index is negated. Offset -720 with
        // itemDistance 240 rounds to -3, giving current index 3.
        int currentPos = this.reverseLayout ? -getRoundedPosition() : getRoundedPosition();
        int start = currentPos - this.extraBefore;
        int end = currentPos + this.extraAfter;
        if (hasVisibleLimit()) {
            // An even window holds one more item after the current index than before: 4 gives
            // current-1 to current+2. An odd window is centred: 3 gives current-1 to current+1.
            if (this.visibleCount % 2 == 0) {
                start = (currentPos - (this.visibleCount / 2)) + 1;
                end = (currentPos + (this.visibleCount / 2)) + 1;
            } else {
                start = currentPos - ((this.visibleCount - 1) / 2);
                end = (currentPos + ((this.visibleCount - 1) / 2)) + 1;
            }
        }
        int itemCount = H();
        if (!this.circular) {
            if (start < 0) {
                // The window slides instead of shrinking: with visibleCount 3 and current 0, the
                // range -1..2 becomes 0..3.
                if (hasVisibleLimit()) {
                    end = this.visibleCount;
                }
                start = 0;
            }
            if (end > itemCount) {
                end = itemCount;
            }
        }
        float previousElevation = Float.MIN_VALUE;
        for (int i = start; i < end; i++) {
            // Without a visible limit, indices whose distance falls outside the min and max bounds
            // are skipped.
            if (hasVisibleLimit() || !isOutOfBounds(computeOffset(i) - this.scrollOffset)) {
                // map the layout index onto an adapter position, wrapping for circular layouts
                int adapterPosition;
                if (i >= itemCount) {
                    adapterPosition = i % itemCount;
                } else if (i < 0) {
                    // Examples with itemCount 5: index 7 gives 2, index -2 gives 3, and index -5
                    // gives a mod of 0, treated as 5, which gives 0.
                    int mod = (-i) % itemCount;
                    if (mod == 0) {
                        mod = itemCount;
                    }
                    adapterPosition = itemCount - mod;
                } else {
                    adapterPosition = i;
                }
                View child = recycler.c(adapterPosition);
                a(child, 0, 0);
                // Views may keep the scale, rotation or alpha from an earlier use, so they are
                // reset before transformItem sets new values.
                resetViewTransform(child);
                float itemPositionToCenterDiff = computeOffset(i) - this.scrollOffset;
                positionItem(child, itemPositionToCenterDiff);
                float elevation = (float) adapterPosition;
                if (this.applyScaling) {
                    elevation = getItemElevation(child, itemPositionToCenterDiff);
                }
                // a higher elevation is added on top, otherwise the view goes to the bottom
                if (elevation > previousElevation) {
                    b(child);
                } else {
                    b(child, 0);
                }
                previousElevation = elevation;
            }
        }
    }

    private boolean hasVisibleLimit() {
        return this.visibleCount > 0;
    }

    /**
     * The min bound subtracts a full itemWidth, so items only partly past the start edge still
     * count as in bounds.
     */
    private boolean isOutOfBounds(float itemPositionToCenterDiff) {
        return itemPositionToCenterDiff > getMaxOffset() || itemPositionToCenterDiff < getMinOffset();
    }

    private void resetViewTransform(View view) {
        view.setRotation(0.0f);
        view.setRotationY(0.0f);
        view.setRotationX(0.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setAlpha(1.0f);
    }

    /**
     * Not reversed, the range is 0 to itemDistance * (H() - 1), for example 960 with 240 and 5;
     * reversed, it is mirrored below zero.
     */
    private float getMaxScrollOffset() {
        return this.reverseLayout ? 0.0f : this.itemDistance * ((float) (H() - 1));
    }

    private float getMinScrollOffset() {
        return this.reverseLayout ? (-this.itemDistance) * ((float) (H() - 1)) : 0.0f;
    }

    private void positionItem(View child, float itemPositionToCenterDiff) {
        int left = getHorizontalOffset(child, itemPositionToCenterDiff);
        int top = getVerticalOffset(child, itemPositionToCenterDiff);
        if (this.orientation == 1) {
            // Because itemWidth holds the scrolling-axis size, a vertical item is itemHeight wide
            // and itemWidth tall.
            a(child, this.crossOffset + left, this.startOffset + top, (this.crossOffset + left) + this.itemHeight, (this.startOffset + top) + this.itemWidth);
        } else {
            a(child, this.startOffset + left, this.crossOffset + top, (this.startOffset + left) + this.itemWidth, (this.crossOffset + top) + this.itemHeight);
        }
        transformItem(child, itemPositionToCenterDiff);
    }

    /**
     * Only the scrolling axis is shifted, truncated to whole pixels.
     */
    protected int getHorizontalOffset(View child, float itemPositionToCenterDiff) {
        return this.orientation == 1 ? 0 : (int) itemPositionToCenterDiff;
    }

    protected int getVerticalOffset(View child, float itemPositionToCenterDiff) {
        return this.orientation == 1 ? (int) itemPositionToCenterDiff : 0;
    }

    protected float getMaxOffset() {
        return ((float) this.orientationHelper.f()) - ((float) this.startOffset);
    }

    protected float getMinOffset() {
        return (-((float) this.itemWidth)) - ((float) this.orientationHelper.c()) - ((float) this.startOffset);
    }

    /**
     * The inverse of positionItem; it reads the view's left or top edge, so the result is the
     * integer-truncated distance.
     */
    protected float getItemPosition(View view) {
        if (this.orientation == 1) {
            return ((float) view.getTop()) - ((float) this.startOffset);
        }
        return ((float) view.getLeft()) - ((float) this.startOffset);
    }

    /**
     * Non-circular positions are just made positive, since reversed rounded positions are
     * negative. Circular ones wrap with H() 5: forward -2 gives 3; reversed 2 gives 3 and -7 gives
     * 2.
     */
    public int getCurrentPosition() {
        int position = getRoundedPosition();
        if (!this.circular) {
            return Math.abs(position);
        }
        if (!this.reverseLayout) {
            return position >= 0 ? position % H() : (position % H() + H()) % H();
        } else {
            return position > 0 ? (H() - (position % H())) % H() : (-position) % H();
        }
    }

    /**
     * Math.round rounds halves up: 1.5 gives 2 and -1.5 gives -1.
     */
    private int getRoundedPosition() {
        return Math.round(this.scrollOffset / this.itemDistance);
    }

    /**
     * Circular offsets wrap into one cycle of itemDistance * H(). Forward, cycle 1200 and offset
     * -300 give 900. Reversed, offset 300 gives -900, keeping the result zero or below.
     */
    private float getFloatPosition() {
        if (this.reverseLayout) {
            if (this.circular) {
                return this.scrollOffset <= 0.0f ? this.scrollOffset % (this.itemDistance * ((float) H())) : ((float) H()) * (-this.itemDistance) + (this.scrollOffset % (this.itemDistance * ((float) H())));
            } else {
                return this.scrollOffset;
            }
        } else if (this.circular) {
            return this.scrollOffset >= 0.0f ? this.scrollOffset % (this.itemDistance * ((float) H())) : (this.itemDistance * ((float) H())) + (this.scrollOffset % (this.itemDistance * ((float) H())));
        } else {
            return this.scrollOffset;
        }
    }

    /**
     * Hook that runs after sizes, offsets and itemDistance are set and before the extra slot
     * counts are derived from the bounds.
     */
    protected void onPrepareLayout() {
    }

    /**
     * Divides every pixel delta: returning 2 makes content move half as far as the gesture.
     */
    protected float getScrollScale() {
        return 1.0f;
    }

    /**
     * writeToParcel and the Parcel constructor must keep the same field order; reverse travels as
     * 1 or 0.
     */
    private static class SavedState implements Parcelable {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int position;
        float offset;
        boolean reverse;

        SavedState() {
        }

        SavedState(Parcel parcel) {
            position = parcel.readInt();
            offset = parcel.readFloat();
            reverse = parcel.readInt() == 1;
        }

        public SavedState(SavedState other) {
            position = other.position;
            offset = other.offset;
            reverse = other.reverse;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(position);
            parcel.writeFloat(offset);
            parcel.writeInt(reverse ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
