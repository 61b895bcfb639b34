/*
 * Adapter showing a fixed list of four security questions, each as a title and description read
 * from string resources. The list is static and constant, so the item count never changes and
 * there is no update method. onCreateViewHolder inflates one layout for every position, and
 * onBindViewHolder looks up the item for the position and lets the holder choose the strings by
 * comparing it with each singleton.
 */
package app.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;

import kotlin.collections.CollectionsKt;
import app.binding.SecurityInfoItemBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SecurityInfoAdapter extends RecyclerView.Adapter<SecurityInfoAdapter.SecurityInfoViewHolder> {

    /**
     * Display order follows this list; being static, it is shared by every instance of the
     * adapter.
     */
    private static final List<SecurityInfoItem> securityItems = CollectionsKt.listOf(
            SecurityInfoItem.WhereDataStored.INSTANCE,
            SecurityInfoItem.CanAccessUserData.INSTANCE,
            SecurityInfoItem.HowDataEncrypted.INSTANCE,
            SecurityInfoItem.WherePrivateKeyStored.INSTANCE
    );

    @Override
    public void onBindViewHolder(SecurityInfoViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Position must lie in 0 to 3; get throws for anything outside the list.
        SecurityInfoItem item = securityItems.get(position);
        holder.bindItem(item);
    }

    @Override
    public SecurityInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflate = LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching the inflated view to the RecyclerView itself.
        SecurityInfoItemBinding binding = SecurityInfoItemBinding.inflate(inflate, parent, false);
        return new SecurityInfoViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // Always 4, the size of the static list.
        return securityItems.size();
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to the adapter that created it.
     */
    public final class SecurityInfoViewHolder extends RecyclerView.ViewHolder {

        private final SecurityInfoItemBinding binding;

        public SecurityInfoViewHolder(SecurityInfoItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final void bindItem(SecurityInfoItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // Strings are resolved through the root view's context, so the current locale's
            // resources are used.
            Context context = binding.getRoot().getContext();
            // SecurityInfoItem does not override equals, so these checks match by identity against
            // each INSTANCE, which holds because every subtype has only its single instance.
            if (Intrinsics.areEqual(item, SecurityInfoItem.WhereDataStored.INSTANCE)) {
                binding.title.setText(context.getString(R.string.where_data_stored_title));
                binding.description.setText(context.getString(R.string.where_data_stored_description));
            } else if (Intrinsics.areEqual(item, SecurityInfoItem.CanAccessUserData.INSTANCE)) {
                binding.title.setText(context.getString(R.string.can_termius_access_user_data_title));
                binding.description.setText(context.getString(R.string.can_termius_access_user_data_description));
            } else if (Intrinsics.areEqual(item, SecurityInfoItem.HowDataEncrypted.INSTANCE)) {
                binding.title.setText(context.getString(R.string.how_data_encrypted_title));
                binding.description.setText(context.getString(R.string.how_data_encrypted_description));
            } else if (Intrinsics.areEqual(item, SecurityInfoItem.WherePrivateKeyStored.INSTANCE)) {
                binding.title.setText(context.getString(R.string.where_private_key_stored_title));
                binding.description.setText(context.getString(R.string.where_private_key_stored_description));
            }
        }
    }


    /**
     * Every subtype is a singleton reached through INSTANCE. The constructor is private, so the
     * nested subtypes are the only ones.
     */
    public static abstract class SecurityInfoItem {

        private SecurityInfoItem() {

        }

        public static final class WhereDataStored extends SecurityInfoAdapter.SecurityInfoItem {
            /**
             * Created once when the class is initialised; the private constructor keeps it the
             * only instance.
             */
            public static final WhereDataStored INSTANCE = new WhereDataStored();

            private WhereDataStored() {
            }
        }

        public static final class CanAccessUserData extends SecurityInfoAdapter.SecurityInfoItem {
            public static final CanAccessUserData INSTANCE = new CanAccessUserData();

            private CanAccessUserData() {
            }
        }

        public static final class HowDataEncrypted extends SecurityInfoAdapter.SecurityInfoItem {
            public static final HowDataEncrypted INSTANCE = new HowDataEncrypted();

            private HowDataEncrypted() {
            }
        }

        public static final class WherePrivateKeyStored extends SecurityInfoAdapter.SecurityInfoItem {
            public static final WherePrivateKeyStored INSTANCE = new WherePrivateKeyStored();

            private WherePrivateKeyStored() {
            }
        }
    }

}
