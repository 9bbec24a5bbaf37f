/*
 * When the engine attaches, registers one factory under VIEW_TYPE. For every platform view of that
 * type, the creation arguments are decoded by StandardMessageCodec and handed to a new
 * PreviewPlatformView together with the view id and the messenger captured here.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Registers the factory of the file preview view when the engine attaches the plugin.
 */
public class FilePreviewPlugin implements FlutterPlugin {
    /**
     * The Dart side must ask for this exact view type for the factory to be used.
     */
    public static final String VIEW_TYPE = "FilePreviewFlutterPlatformView";

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        final BinaryMessenger messenger = binding.getBinaryMessenger();
        binding.getPlatformViewRegistry().registerViewFactory(VIEW_TYPE, new PlatformViewFactory(StandardMessageCodec.INSTANCE) {
            @Override
            @SuppressWarnings("unchecked")
            public PlatformView create(Context context, int viewId, Object args) {
                // The cast is unchecked: arguments that decode to anything but a map fail here
                // with ClassCastException, while null passes through.
                return new PreviewPlatformView(context, messenger, viewId, (Map<String, Object>) args);
            }
        });
    }
}
