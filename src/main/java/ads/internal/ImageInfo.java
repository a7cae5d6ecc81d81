/*
 * Binder-style interface that exposes an image's URI, scale, size, rotation and a wrapped handle.
 */
package ads.internal;

import android.net.Uri;
import android.os.IInterface;

public interface ImageInfo extends IInterface {
    Uri getUri();

    double getScale();

    int getSize();

    int getRotation();

    wrapping.WrapperHandle getImage();
}
