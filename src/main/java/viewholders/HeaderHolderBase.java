package viewholders;

import android.view.View;
import android.widget.TextView;

/**
 * A section header row: one text view that is the row itself.
 */
public abstract class HeaderHolderBase<T> extends ViewHolderBase<T> {
    public HeaderHolderBase(View view) {
        super(view);
    }

    public TextView getHeaderView() {
        return (TextView) itemView;
    }
}
