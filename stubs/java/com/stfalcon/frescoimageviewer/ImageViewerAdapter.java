// Stand-in for com.stfalcon.frescoimageviewer (not served by any registry here): only what the app calls.
package com.stfalcon.frescoimageviewer;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.stfalcon.frescoimageviewer.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager adapter of the viewer. Pages are ViewHolders made by onCreateViewHolder per view type and
 * reused once they leave the pager; every image page loads its address through Fresco.
 */
public class ImageViewerAdapter<T> extends PagerAdapter {

    /** View type of the plain image page. */
    private static final int IMAGE_TYPE = -1;

    private ImageViewer.DataSet<T> dataSet;
    private final ImageRequestBuilder imageRequestBuilder;
    private GenericDraweeHierarchyBuilder hierarchyBuilder;

    private final List<ViewHolder> attached = new ArrayList<>();
    private final Map<ViewHolder, Integer> holderTypes = new HashMap<>();
    private final Map<Integer, List<ViewHolder>> recycled = new HashMap<>();
    private final SparseArray<Parcelable> savedStates = new SparseArray<>();

    public ImageViewerAdapter(Context context, ImageViewer.DataSet<T> dataSet,
                              ImageRequestBuilder imageRequestBuilder,
                              GenericDraweeHierarchyBuilder hierarchyBuilder) {
        this.dataSet = dataSet;
        this.imageRequestBuilder = imageRequestBuilder;
        this.hierarchyBuilder = hierarchyBuilder;
    }

    void setDataSet(ImageViewer.DataSet<T> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    void setHierarchyBuilder(GenericDraweeHierarchyBuilder hierarchyBuilder) {
        this.hierarchyBuilder = hierarchyBuilder;
    }

    public ImageViewer.DataSet<T> getDataSet() {
        return dataSet;
    }

    public GenericDraweeHierarchyBuilder getHierarchyBuilder() {
        return hierarchyBuilder;
    }

    public ImageRequestBuilder getImageRequestBuilder() {
        return imageRequestBuilder;
    }

    /** The pages currently in the pager. */
    public List<ViewHolder> getAttachedViewHolders() {
        return new ArrayList<>(attached);
    }

    public int getItemViewType(int position) {
        return IMAGE_TYPE;
    }

    /** Makes a page for the view type; the default page is a single image filling the screen. */
    public MediaViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each page here is a plain SimpleDraweeView, so an image cannot be zoomed, unlike the
        // library, whose image pages zoom with a pinch.
        SimpleDraweeView image = new SimpleDraweeView(parent.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new MediaViewHolder<T>(image, hierarchyBuilder, imageRequestBuilder);
    }

    @Override
    public int getCount() {
        return dataSet == null || dataSet.getData() == null ? 0 : dataSet.getData().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof ViewHolder && ((ViewHolder) object).itemView == view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        List<ViewHolder> pool = recycled.get(type);
        ViewHolder holder = pool != null && !pool.isEmpty() ? pool.remove(pool.size() - 1) : null;
        if (holder == null) {
            holder = onCreateViewHolder(container, type);
            holderTypes.put(holder, type);
        }
        holder.attach(container, position);
        attached.add(holder);
        if (holder instanceof MediaViewHolder) {
            ((MediaViewHolder<T>) holder).bind(position, dataSet.getData().get(position), dataSet.format(position),
                    hierarchyBuilder, imageRequestBuilder);
        }
        holder.onRestoreInstanceState(savedStates.get(position));
        savedStates.remove(position);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewHolder holder = (ViewHolder) object;
        Parcelable state = holder.onSaveInstanceState();
        if (state != null) {
            savedStates.put(position, state);
        }
        holder.detach(container);
        attached.remove(holder);
        Integer type = holderTypes.get(holder);
        if (type != null) {
            List<ViewHolder> pool = recycled.get(type);
            if (pool == null) {
                pool = new ArrayList<>();
                recycled.put(type, pool);
            }
            pool.add(holder);
        }
    }

    /** The viewer came back to the foreground. */
    public void notifyResume() {
    }

    /** The viewer is going away. */
    public void notifyDestroy() {
    }

    /** The pager moved to pagePosition. */
    public void notifyPageChanged(int pagePosition) {
    }

    /** A page that shows the image of its item in a drawee view. */
    public static class MediaViewHolder<T> extends ViewHolder {

        protected SimpleDraweeView draweeView;
        protected final GenericDraweeHierarchyBuilder hierarchyBuilder;
        protected final ImageRequestBuilder imageRequestBuilder;

        public MediaViewHolder(View itemView, GenericDraweeHierarchyBuilder hierarchyBuilder,
                               ImageRequestBuilder imageRequestBuilder) {
            super(itemView);
            this.hierarchyBuilder = hierarchyBuilder;
            this.imageRequestBuilder = imageRequestBuilder;
            draweeView = getDraweeView();
        }

        /** The view the image is loaded into. */
        protected SimpleDraweeView getDraweeView() {
            return itemView instanceof SimpleDraweeView ? (SimpleDraweeView) itemView : null;
        }

        /** Fills the page's own views for the item, after the image load has started. */
        protected void bindData(int position, T item) {
        }

        void bind(int position, T item, String url, GenericDraweeHierarchyBuilder hierarchy,
                  ImageRequestBuilder requestBuilder) {
            if (draweeView == null) {
                draweeView = getDraweeView();
            }
            if (draweeView != null) {
                if (hierarchy != null) {
                    draweeView.setHierarchy(hierarchy.build());
                }
                draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                if (url != null) {
                    Uri uri = Uri.parse(url);
                    ImageRequest request = requestBuilder != null
                            ? requestBuilder.setSource(uri).build()
                            : ImageRequestBuilder.newBuilderWithSource(uri).build();
                    draweeView.setController(Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(draweeView.getController())
                            .build());
                } else {
                    draweeView.setController(null);
                }
            }
            bindData(position, item);
        }
    }
}
