/*
 * Holds a view with its id and header title, and animates that view between normal size and 1.2
 * times that size.
 */
package app.snippets;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

public final class ItemScaleHelper {
    private View view;

    /**
     * Last scale animated to, starting at 1; setScale compares the new value against it.
     */
    private float scale;

    private long id;

    private String title;

    public final View getView() {
        return this.view;
    }

    /**
     * Animates only between exactly 1 and 1.2. Any other pair leaves both the field and the view
     * unchanged. Both pivots are relative to the view itself, at its centre.
     */
    public final void setScale(float mScale) {
        Animation animation = null;
        if (this.scale == 1F && mScale == 1.2F) {
            animation = new ScaleAnimation(this.scale, 1.2F, this.scale, 1.2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        } else if (this.scale == 1.2F && mScale == 1F) {
            animation = new ScaleAnimation(1.2F, 1F, 1.2F, 1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        }

        if (animation != null) {
            // Without fill-after the view would snap back to size 1 once the 200 ms animation
            // ends.
            animation.setFillAfter(true);
            animation.setDuration(200L);
            // Updated only when an animation runs, so the next call starts from the size now
            // shown.
            this.scale = mScale;

            view.startAnimation(animation);
        }

    }

    public ItemScaleHelper(View view, long id) {
        this.view = view;
        this.scale = 1.0F;
        this.id = id;

        // The title is read once here; if the view has no header_text, it stays null.
        TextView textView = view.findViewById(R.id.header_text);

        if (textView != null) {
            this.title = textView.getText().toString();
        }


    }
}
