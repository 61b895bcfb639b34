/*
 * Adapter for a mixed list of headers, snippets and packages. Each row is a ListItem whose kind
 * depends on which of its fields is set. The kind is the view type, and onCreateViewHolder uses it
 * to build a header, snippet or package holder. Snippet and package rows get the drag listener.
 * During a drag, callers use highlightItem and resetScale to grow and shrink package rows, and
 * keep the dragged id through setDraggedId and getDraggedId. Stable ids come from the hash of the
 * wrapped object.
 */
package app.snippets;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.PackageItem;
import com.server.auditor.ssh.client.models.SnippetItem;

import adapters.ItemAdapterBase;

import java.util.List;

import containers.SnippetViewHolder;

import bindings.SnippetRowBinding;

import grid.OnItemInteractListener;

import viewholders.HeaderHolderBase;
import viewholders.ItemHolderBase;
import viewholders.ViewHolderBase;

public class SnippetPackageAdapter extends ItemAdapterBase<ViewHolderBase<SnippetPackageAdapter.ListItem>> {
    /**
     * These are the values ListItem.getKind returns; HEADER is what a row gets when neither a
     * snippet nor a package is set.
     */
    public static final int SNIPPET = 0;
    public static final int PACKAGE = 1;
    public static final int HEADER = -1;
    private List<ListItem> items;
    private final OnItemInteractListener itemListener;
    /**
     * Only stored and returned for callers; nothing else in the adapter reads it.
     */
    private long draggedId;
    private final View.OnDragListener dragListener;


    SnippetPackageAdapter(List<ListItem> items, OnItemInteractListener itemListener, View.OnDragListener dragListener) {
        super();
        this.items = items;
        this.itemListener = itemListener;
        this.dragListener = dragListener;
        // With stable ids, getItemId must give the same id for the same row every time; here it is
        // the hash of the wrapped object.
        setHasStableIds(true);
    }

    @Override
    public ViewHolderBase<ListItem> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        ViewHolderBase<ListItem> holder = null;
        // Any view type other than these three returns null.
        switch(viewType) {
            case PACKAGE:
                ConstraintLayout packageContainer = (ConstraintLayout) layoutInflater.inflate(R.layout.new_hosts_recycler_item, viewGroup, false);

                TextView titleTextView = packageContainer.findViewById(R.id.header_text);
                TextView footerTextView = packageContainer.findViewById(R.id.footer_text);
                View addClickable = packageContainer.findViewById(R.id.additional_clickable_info);
                // The extra clickable area of the row layout is hidden on package rows.
                addClickable.setVisibility(View.GONE);
                // Long labels and footers end with an ellipsis. The null checks allow for a layout
                // that lacks either text view.
                if (titleTextView != null) {
                    titleTextView.setEllipsize(TextUtils.TruncateAt.END);
                }
                if (footerTextView !=null) {
                    footerTextView.setEllipsize(TextUtils.TruncateAt.END);
                }
                holder = new PackageViewHolder(packageContainer, itemListener, dragListener);
                break;

            case SNIPPET:
                SnippetRowBinding binding = SnippetRowBinding.inflate(layoutInflater, viewGroup, false);
                holder = new SnippetViewHolder(binding, itemListener, dragListener);
                break;

            case HEADER:
                View view = layoutInflater.inflate(R.layout.snippets_header, viewGroup, false);
                holder = new HeaderViewHolder(view);
                break;
        }

        return holder;

    }

    @Override
    public long getItemId(int index) {
        int viewType = getItemViewType(index);
        long identifier;
        // The int hash is widened to a long, so two header rows with the same text get the same
        // id. The else branch covers packages.
        if (viewType == HEADER) {
            identifier = items.get(index).header.hashCode();
        } else if (viewType == SNIPPET) {
            identifier = items.get(index).snippet.hashCode();
        } else {
            identifier = items.get(index).packageItem.hashCode();
        }

        return identifier;
    }


    public long getDraggedId() {
        return draggedId;
    }

    @Override
    public void onBindViewHolder(ViewHolderBase<ListItem> viewHolder, int position) {
        // The base adapter's selection state decides how the row is drawn as selected.
        viewHolder.bind(items.get(position), isSelected(position));
    }

    public void resetScale(PackageViewHolder holder) {
        // Passing 1 shrinks a scaled row back to normal size and restores full opacity.
        holder.setScale(1f);
    }

    public void setDraggedId(long draggedId) {
        this.draggedId = draggedId;
    }

    public void highlightItem(PackageViewHolder holder) {
        // Passing 0.8 makes setScale grow the row to 1.05 and dim it to 0.8 opacity.
        holder.setScale(0.8f);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getKind();
    }

    public static class PackageViewHolder extends ItemHolderBase<ListItem> {
        TextView headerText;

        TextView footerText;

        ImageView imageView;
        private final float normalScale = 1.0f;
        private final float highlightScale = 1.05f;
        /**
         * Updated by animateScale when each animation starts, so the next animation begins from
         * the size now shown.
         */
        private float scale = normalScale;

        private final float scaleFrom = 1f;
        private final float pivot = 0.5f;
        private final float scaleTo = 1f;
        private final long animationDuration = 200;


        PackageViewHolder(View view, OnItemInteractListener listener, View.OnDragListener dragListener) {
            super(view, listener);


            // The whole row takes drag events, so a drag can be dropped onto a package.
            itemView.setOnDragListener(dragListener);

            imageView = view.findViewById(R.id.imageView);
            headerText = view.findViewById(R.id.header_text);
            footerText = view.findViewById(R.id.footer_text);
        }


        @Override
        public void bindContent(ListItem item, boolean selected) {
            PackageItem pkg = item.packageItem;

            headerText.setText(pkg.getLabel());

            // The snippet count picks the plural form and also fills the text, so a count of 3
            // uses the "other" form with 3.
            String footerPlurals = itemView.getContext().getResources().getQuantityString(R.plurals.packages_footer_plurals, pkg.getSnippetsCount(), pkg.getSnippetsCount());
            footerText.setText(footerPlurals);

            imageView.setImageResource(R.drawable.ic_package);
        }

        private void animateScale(View view, Float from, Float to) {
            Animation scaleAnimation = new ScaleAnimation(from, to, from, to,
                    Animation.RELATIVE_TO_SELF, pivot,
                    Animation.RELATIVE_TO_SELF, pivot);
            // Keeps the end size after the animation instead of snapping back to the start size.
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setDuration(animationDuration);
            // Set when the animation starts, not when it ends.
            scale = to;
            view.startAnimation(scaleAnimation);
        }

        /**
         * Any value other than 1 grows to 1.05. A value of 1 animates back only if the holder is
         * scaled. The argument also becomes alpha, so highlightItem's 0.8 gives scale 1.05 with alpha
         * 0.8.
         */
        public void setScale(Float scale) {
            if (scale == 1f) {
                if (this.scale != 1.0f) {
                    animateScale(itemView, this.scale, 1f);
                }
            } else {
                animateScale(itemView, this.scale, highlightScale);
            }

            itemView.setAlpha(scale);
        }
    }

    private static class HeaderViewHolder extends HeaderHolderBase<ListItem> {
        HeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(ListItem item, boolean selected) {
            // Header rows show only the header text; the selection flag is ignored.
            getHeaderView().setText(item.header);
        }


    }


    /**
     * Pairs a snippet list with a package list and keeps both by reference.
     */
    static class SnippetsAndPackages {
        List<ListItem> snippets;
        List<ListItem> packages;

        SnippetsAndPackages(List<ListItem> snippets, List<ListItem> packages) {
            this.snippets = snippets;
            this.packages = packages;
        }
    }


    public static class ListItem {
        public SnippetItem snippet;
        public PackageItem packageItem;
        public String header;

        public ListItem(SnippetItem snippet) {
            this.snippet = snippet;
        }

        /**
         * A snippet wins if both fields are set; a row with neither field set counts as a header.
         */
        public int getKind() {
            if (snippet != null) {
                return SNIPPET;
            }
            if (packageItem !=null) {
                return PACKAGE;
            }
            return HEADER;
        }


        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ListItem)) {
                return false;
            }
            ListItem other = (ListItem)obj;

            // Needs the same kind and an equal non-null field, so two rows with null headers are
            // not equal.
            return getKind() == other.getKind() && ((snippet != null && snippet.equals(other.snippet))
            || (packageItem != null && packageItem.equals(other.packageItem))
            || (header != null && header.equals(other.header)));
        }

        public ListItem(String header){
            this.header = header;
        }

        public ListItem(PackageItem packageItem) {
            this.packageItem = packageItem;
        }
    }
}
