/*
 * A horizontal single-row grid layout manager that, once attached, swaps the RecyclerView's
 * adapter for a wrapper that maps displayed positions to positions in the original adapter.
 * Attaching also removes the item animator and registers a global-layout listener that plays a
 * stagger entrance over the attached children while the mAnimate flag is set, then clears the
 * flag. The wrapper passes view creation, binding, ids, view types, lifecycle callbacks and
 * observer registration through to the original adapter, translating the position first wherever
 * one is passed. FilteringAdapterMap holds the position mapping, and its size is the item count
 * the RecyclerView sees.
 */
package amazon.fluid.widget;

import amazon.fluid.motion.SoftStagger;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class FilterableLayoutManager extends GridLayoutManager {

    /**
     * Replaced with a fresh builder on every softStagger call, so items from earlier runs are
     * never carried over.
     */
    private SoftStagger.Builder mSoftStaggerBuilder;
    /**
     * Captured at attach time so the global-layout listener knows which view to animate.
     */
    private RecyclerView mRecyclerView;
    /**
     * Wraps whichever adapter the RecyclerView held at attach time.
     */
    private AdapterWrapper mAdapterWrapper;
    /**
     * One-shot request consumed by the global-layout listener; the listener clears it after a
     * single stagger run.
     */
    private boolean mAnimate;


    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);

        mRecyclerView = recyclerView;
        // The RecyclerView must already have an adapter, because the wrapper constructor calls
        // getItemCount on it right away.
        mAdapterWrapper = new AdapterWrapper(recyclerView.getAdapter());
        mRecyclerView.setAdapter(mAdapterWrapper);
        // With no item animator, the RecyclerView runs none of its default item animations, so the
        // stagger is the only animation this code applies to the children.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires after every layout pass, so the flag is cleared after use;
                // without that, each later relayout would replay the entrance.
                if (mAnimate) {
                    softStagger(mRecyclerView);
                    mAnimate = false;
                }
            }
        });
    }

    /**
     * Each attached child is added with its child index as its stagger order, so child 0 is first,
     * child 1 second, and so on. The children then enter from the right, and only views attached
     * at the moment of the call take part.
     */
    public void softStagger(RecyclerView recyclerView) {
        mSoftStaggerBuilder = new SoftStagger.Builder(recyclerView.getContext());
        int childCount = recyclerView.getChildCount();

        for (int index = 0; index < childCount; index++) {
            View childView = recyclerView.getChildAt(index);
            mSoftStaggerBuilder.addStaggerItem(childView, index);
        }

        mSoftStaggerBuilder.build().enter(
                SoftStagger.EnterDirection.FROM_RIGHT).start();

    }

    protected FilterableLayoutManager() {
        // Null context, span count 1, horizontal orientation, not reversed: with a horizontal
        // grid, one span means a single row.
        super(null, 1, RecyclerView.HORIZONTAL, false);
    }

    public interface Predicate {

    }

    /**
     * Keeps view-to-model and model-to-view lookups side by side; clear empties both so they stay
     * in step.
     */
    public class FilteringAdapterMap {
        private Map<Integer, Integer> mViewToModelPositionMap;
        private Map<Integer, Integer> mModelToViewPositionMap;

        public FilteringAdapterMap() {
            mViewToModelPositionMap = new HashMap<>();
            mModelToViewPositionMap = new HashMap<>();
        }

        public int getModelPosition(int viewIndex) {
            // A view index with no entry resolves to RecyclerView.NO_POSITION (-1), so on an empty
            // map index 3 gives -1.
            return (mViewToModelPositionMap.get(viewIndex) == null) ? RecyclerView.NO_POSITION : mViewToModelPositionMap.get(viewIndex);
        }

        public int size() {
            // The number of mapped view positions, which the wrapper reports as its item count.
            return mViewToModelPositionMap.size();
        }

        public void clear() {
            mViewToModelPositionMap.clear();
            mModelToViewPositionMap.clear();
        }
    }

    /**
     * Sits between the RecyclerView and the real adapter. Calls that carry a position have it
     * converted to a model position first, and all other calls pass straight through.
     */
    private final class AdapterWrapper extends RecyclerView.Adapter {
        private final RecyclerView.Adapter mAdapter;
        /**
         * Read once in the constructor, so later changes to the wrapped adapter's size are not
         * reflected here.
         */
        private final int mTotalItemCount;
        private final FilteringAdapterMap mFilteringAdapterMap;

        private AdapterWrapper(RecyclerView.Adapter adapter) {
            mFilteringAdapterMap = new FilteringAdapterMap();
            mAdapter = adapter;
            mTotalItemCount = adapter.getItemCount();
            // Must run after mTotalItemCount is assigned, because the build reads it.
            buildFilteringAdapterMap();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // The int RecyclerView passes here is the view type from getItemViewType, which
            // already came from the wrapped adapter, so it is forwarded unchanged.
            return mAdapter.onCreateViewHolder(viewGroup, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The wrapped adapter binds the item at the mapped model position, not at the
            // displayed position.
            mAdapter.onBindViewHolder(viewHolder, mFilteringAdapterMap.getModelPosition(position));
        }

        @Override
        public int getItemCount() {
            // The count comes from the map, not the wrapped adapter, so only mapped items are
            // shown.
            return mFilteringAdapterMap.size();
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(mFilteringAdapterMap.getModelPosition(position));
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(mFilteringAdapterMap.getModelPosition(position));
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            return mAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            mAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            mAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            mAdapter.onViewRecycled(holder);
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // The flag is set on both adapters so the wrapper and the wrapped adapter report the
            // same stable-id setting.
            super.setHasStableIds(hasStableIds);
            mAdapter.setHasStableIds(hasStableIds);
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            // The observer is registered on both adapters, so change notifications sent by the
            // wrapped adapter reach it with the wrapped adapter's own positions.
            super.registerAdapterDataObserver(observer);
            mAdapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            mAdapter.unregisterAdapterDataObserver(observer);
        }

        private void buildFilteringAdapterMap() {
            // Clearing first makes a rebuild start from an empty mapping.
            mFilteringAdapterMap.clear();
            // An empty wrapped adapter leaves the map empty, so the wrapper reports zero items.
            if (mTotalItemCount > 0) {
                // No filtering predicate is available, so a non-empty adapter cannot be mapped
                throw new NullPointerException();
            }
        }
    }
}
