/*
 * Plays both the Flutter engine and the Dart side for FilePreviewPlugin, using the stub messenger
 * and registry and a Robolectric activity. PreviewPlatformViewTest reuses its helpers and fields.
 * The order of calls is fixed: writeFile puts a file in the cache, createView attaches the plugin
 * and builds the view, and only then do openByOtherApp and the reader callback act on that view.
 * reply holds the platform's answer to the latest openByOtherApp.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The example: plays the Flutter engine for the file preview plug-in under Robolectric. It attaches
 * the plugin, creates the view through the registered factory, sends "openByOtherApp", delivers a
 * tap as the reader would, and prints what comes back. Run: mvn -B -q test -Dtest=PreviewExample
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewExample {
    /**
     * Calls are routed by exact channel name, so this must equal the name the plugin's channel
     * uses, or calls are silently dropped.
     */
    static final String CHANNEL = "FilePreviewFlutterPlatformView";

    /**
     * One messenger and one registry per instance, shared by the plugin and the caller, so
     * handlers set here meet the plugin's channel.
     */
    final BinaryMessenger messenger = new BinaryMessenger();
    final PlatformViewRegistry registry = new PlatformViewRegistry();
    /**
     * setup() runs the activity through create, start and resume, so it can show views and record
     * started activities.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A file in the app's cache, where the provider's paths reach. */
    File writeFile(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // Four bytes opening like a PDF; the tests depend only on the path, the name and the file
        // existing.
        Files.write(file.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        return file;
    }

    /** Attaches the plugin, creates the view through its factory and shows it in the activity. */
    PreviewPlatformView createView(String path, String fileName) {
        // A new plugin is attached on every call, but the stub registry keeps the first factory
        // registered under a view type.
        new FilePreviewPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(messenger, registry));
        Map<String, Object> args = new HashMap<>();
        args.put("path", path);
        args.put("fileName", fileName);
        args.put("tbsLicenseKey", "example-licence-key");
        PreviewPlatformView view = (PreviewPlatformView) registry.getFactory(FilePreviewPlugin.VIEW_TYPE)
                .create(activity, 1, args);
        activity.setContentView(view.getView());
        // Runs the main looper's queued tasks, so anything the view posted during creation has run
        // before the caller inspects logs or children.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** The platform side's answer to the last "openByOtherApp": "success" or the error code. */
    String reply;

    /** Sends "openByOtherApp" and returns the intent that the started chooser offers, or null. */
    Intent openByOtherApp(String filePath) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("filePath", filePath);
        // Cleared first, so a call that never answers leaves null rather than the previous answer.
        reply = null;
        // The stub messenger delivers on the calling thread, so a handler that answers at once has
        // set reply before this returns.
        messenger.invokePlatform(CHANNEL, new MethodCall("openByOtherApp", arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply = "success";
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply = errorCode;
            }
        });
        // Robolectric records started activities instead of launching them; this takes the next
        // recorded one, the chooser, whose EXTRA_INTENT carries the view intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser == null ? null : chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void run() throws Exception {
        // Prints whatever the platform side sends to Dart, such as singleTap.
        messenger.setDartHandler(CHANNEL, (call, result) ->
                System.out.println("Dart received: " + call.method + " " + call.arguments));
        File file = writeFile("report.pdf");
        PreviewPlatformView view = createView(file.getPath(), "report.pdf");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TbsReader")) {
            System.out.println("TBS reader: " + item.msg);
        }
        Intent intent = openByOtherApp(file.getPath());
        System.out.println("openByOtherApp: " + reply + ", the chooser offers " + intent.getAction() + " "
                + intent.getData() + " " + intent.getType());
        // Action type 3000 is the reader's single tap, which the view forwards to Dart; dispose
        // then closes the reader.
        view.callback.onCallBackAction(3000, null, null);
        view.dispose();
    }
}
