// Replaces DiscreteScrollView (com.yarolegovich:discrete-scrollview, not served here): a
// horizontal RecyclerView that settles on one centred item, with the members the app calls under
// their public names.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        /**
         * scrollPosition is the part of the way (up to 1) from the current item to newPosition,
         * positive when newPosition is after the current one and negative when it is before.
         */
        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();
    private final CentreLayoutManager layoutManager;
    private final CentreSnapHelper snapHelper = new CentreSnapHelper();
    private int currentPosition;
    /** Set until the current item has been laid out and announced to the item listeners. */
    private boolean itemChangePending = true;
    private boolean scrolling;
    private boolean slideOnFling;
    private int itemTransitionTimeMillis = 150;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new CentreLayoutManager(context);
        setLayoutManager(layoutManager);
        // The side padding lets the first and last items reach the centre; the neighbours show in it.
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new ScrollWatcher());
    }

    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> scrollStateChangeListener) {
        scrollStateChangeListeners.add(scrollStateChangeListener);
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> onItemChangedListener) {
        onItemChangedListeners.add(onItemChangedListener);
    }

    /** With true a fling may travel over several items; with false it moves one at most. */
    public void setSlideOnFling(boolean result) {
        slideOnFling = result;
    }

    /** Time a smooth scroll takes to move by one item. */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    /** Jumps to the item and makes it the current one. */
    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        currentPosition = position;
        itemChangePending = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!itemChangePending || getAdapter() == null || getAdapter().getItemCount() == 0) return;
        currentPosition = Math.max(0, Math.min(currentPosition, getAdapter().getItemCount() - 1));
        ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
        if (holder != null) {
            itemChangePending = false;
            announceCurrentItem(holder, currentPosition);
        }
    }

    @SuppressWarnings("unchecked")
    private void announceCurrentItem(ViewHolder holder, int position) {
        for (OnItemChangedListener listener : new ArrayList<>(onItemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    private final class ScrollWatcher extends OnScrollListener {
        @Override
        @SuppressWarnings("unchecked")
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // The state is read again here: the snap helper may already have started its settling
            // scroll from inside the same state change.
            if (getScrollState() != SCROLL_STATE_IDLE) {
                if (scrolling) return;
                scrolling = true;
                ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
                if (holder == null) return;
                for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateChangeListeners)) {
                    listener.onScrollStart(holder, currentPosition);
                }
                return;
            }
            if (!scrolling) return;
            scrolling = false;
            View centred = snapHelper.findSnapView(layoutManager);
            if (centred == null) return;
            int position = getChildAdapterPosition(centred);
            if (position == NO_POSITION) return;
            currentPosition = position;
            itemChangePending = false;
            ViewHolder holder = getChildViewHolder(centred);
            for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateChangeListeners)) {
                listener.onScrollEnd(holder, position);
            }
            announceCurrentItem(holder, position);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (scrollStateChangeListeners.isEmpty() || getAdapter() == null) return;
            View currentView = layoutManager.findViewByPosition(currentPosition);
            if (currentView == null || currentView.getWidth() == 0) return;
            float shift = (getWidth() / 2f - (currentView.getLeft() + currentView.getRight()) / 2f)
                    / currentView.getWidth();
            int newPosition = shift > 0 ? currentPosition + 1 : shift < 0 ? currentPosition - 1 : currentPosition;
            if (newPosition < 0 || newPosition >= getAdapter().getItemCount()) return;
            float scrollPosition = Math.max(-1f, Math.min(1f, shift));
            ViewHolder currentHolder = getChildViewHolder(currentView);
            ViewHolder newHolder = findViewHolderForAdapterPosition(newPosition);
            for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateChangeListeners)) {
                listener.onScroll(scrollPosition, currentPosition, newPosition, currentHolder, newHolder);
            }
        }
    }

    /** Moves so that the target item's centre meets the list's centre, one item per transition time. */
    private final class CentreScroller extends LinearSmoothScroller {
        CentreScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            View child = layoutManager.getChildAt(0);
            int itemWidth = child != null ? child.getWidth() : 0;
            if (itemWidth <= 0) return super.calculateTimeForScrolling(dx);
            return (int) Math.max(1, Math.min(Integer.MAX_VALUE, (long) itemTransitionTimeMillis * Math.abs(dx) / itemWidth));
        }
    }

    private final class CentreSnapHelper extends LinearSnapHelper {
        @Override
        public int findTargetSnapPosition(LayoutManager manager, int velocityX, int velocityY) {
            int target = super.findTargetSnapPosition(manager, velocityX, velocityY);
            if (slideOnFling || target == NO_POSITION) return target;
            return Math.max(currentPosition - 1, Math.min(currentPosition + 1, target));
        }

        @Override
        protected SmoothScroller createScroller(LayoutManager manager) {
            return new CentreScroller(getContext());
        }
    }

    /**
     * A horizontal LinearLayoutManager whose side padding is half the free space around an item,
     * so that an item placed at the start edge sits in the centre.
     */
    private final class CentreLayoutManager extends LinearLayoutManager {
        CentreLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            if (!state.isPreLayout() && state.getItemCount() > 0 && getWidth() > 0) {
                int side = Math.max(0, (getWidth() - itemWidth(recycler)) / 2);
                if (getPaddingLeft() != side || getPaddingRight() != side) {
                    DiscreteScrollView.this.setPadding(side, getPaddingTop(), side, getPaddingBottom());
                }
            }
            super.onLayoutChildren(recycler, state);
        }

        private int itemWidth(Recycler recycler) {
            if (getChildCount() > 0) return getChildAt(0).getMeasuredWidth();
            View view = recycler.getViewForPosition(0);
            measureChildWithMargins(view, 0, 0);
            int width = view.getMeasuredWidth();
            recycler.recycleView(view);
            return width;
        }

        @Override
        public void scrollToPosition(int position) {
            scrollToPositionWithOffset(position, 0);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            CentreScroller scroller = new CentreScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }
}
