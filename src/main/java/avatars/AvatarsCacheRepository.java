package avatars;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * User avatars kept as image files in the app's cache, one per user id.
 */
public final class AvatarsCacheRepository {

    private final File directory;

    public AvatarsCacheRepository(Context context) {
        directory = new File(context.getCacheDir(), "avatars");
    }

    public boolean hasAvatar(Integer userId) {
        return file(userId).exists();
    }

    public Uri getAvatarUri(Integer userId) {
        return Uri.fromFile(file(userId));
    }

    private File file(Integer userId) {
        return new File(directory, userId + ".png");
    }
}
