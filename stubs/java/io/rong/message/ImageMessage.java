package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the IM SDK's image message (the SDK is not served): an image on the device. Nothing
 * is uploaded, so the thumbnail and the full-size flag are not kept.
 */
public class ImageMessage extends MessageContent {

    private Uri localUri;

    public static ImageMessage obtain(Uri thumbUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.localUri = localUri;
        return message;
    }

    public Uri getLocalUri() {
        return localUri;
    }
}
