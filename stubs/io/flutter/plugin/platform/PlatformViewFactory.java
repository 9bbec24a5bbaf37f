/*
 * Stand-in for the Flutter engine's PlatformViewFactory, which cannot be had here: creates the
 * platform view for a view id and its creation arguments. The stand-in messenger passes the
 * arguments as they are, so the codec goes unused.
 */
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {
    /**
     * This stub ignores the codec, while Flutter's factory keeps it for getCreateArgsCodec.
     */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
