/*
 * Drives FilePreviewPlugin through PreviewExample's fake engine and checks PreviewPlatformView
 * through Robolectric's captured logs and started activities. It covers setup, handing files to
 * the TBS reader stub, opening files in other apps and forwarding taps. The stub licence server
 * refuses every key, so the reader never starts, and the tests can check only what the view asked
 * for. JUnit makes a new instance for each test, so each test has its own messenger, registry and
 * activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.widget.FrameLayout;

import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PreviewPlatformViewTest {
    private final PreviewExample engine = new PreviewExample();

    /**
     * Messages logged under one tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void theViewAsksTheReaderToOpenTheFile() throws Exception {
        File file = engine.writeFile("a.pdf");
        // With no display name the extension comes from the path.
        PreviewPlatformView view = engine.createView(file.getPath(), "");
        FrameLayout container = (FrameLayout) view.getView();
        // The container is white and stays empty, because the refused engine adds no child.
        assertEquals(Color.WHITE, ((ColorDrawable) container.getBackground()).getColor());
        assertEquals("example-licence-key", TbsInitializer.licenseKey);
        // The order shows initEngine ran before openFileReader. The reader was given the path, the
        // TbsReaderTemp folder in external storage, and pdf taken from the path because the
        // display name was empty.
        assertEquals(List.of("initEngine: licence refused",
                "openFileReader filePath=" + file.getPath() + " tempPath="
                        + Environment.getExternalStorageDirectory() + "/TbsReaderTemp fileExt=pdf",
                "openFileReader: engine not started, licence refused"), logs("TbsReader"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aTypeTheReaderCannotOpenIsOnlyLogged() throws Exception {
        File file = engine.writeFile("a.zip");
        engine.createView(file.getPath(), "a.zip");
        // zip is not one of the reader's types, so the view only logs a message naming it and
        // never calls openFileReader; initEngine still ran.
        assertTrue(logs("PreviewPlatformView").contains("文件类型zip不支持！"));
        assertEquals(List.of("initEngine: licence refused"), logs("TbsReader"));
    }

    @Test
    public void openByOtherAppStartsAViewIntentWithAContentUri() throws Exception {
        File pdf = engine.writeFile("a.pdf");
        // The upper-case extension checks that the MIME type lookup ignores case.
        File docx = engine.writeFile("b.DOCX");
        engine.createView(pdf.getPath(), "a.pdf");

        Intent intent = engine.openByOtherApp(pdf.getPath());
        assertEquals("success", engine.reply);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A file under the cache folder maps to the provider's cache path, so the receiving app
        // reads it through the provider and needs the read grant checked below.
        assertEquals("content://com.brinevo.android.lib.filepicker.preview.provider/cache/a.pdf",
                intent.getData().toString());
        assertEquals("application/pdf", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                engine.openByOtherApp(docx.getPath()).getType());
        // A missing file and an empty path each get their own error code and start no chooser.
        assertNull(engine.openByOtherApp(new File(pdf.getParent(), "gone.pdf").getPath()));
        assertEquals("fileNotFound", engine.reply);
        assertNull(engine.openByOtherApp(""));
        assertEquals("invalidPath", engine.reply);
    }

    @Test
    public void aSingleTapReachesDartAndDisposeClosesTheReader() throws Exception {
        List<MethodCall> received = new ArrayList<>();
        engine.messenger.setDartHandler(PreviewExample.CHANNEL, (call, result) -> received.add(call));
        PreviewPlatformView view = engine.createView(engine.writeFile("a.pdf").getPath(), "a.pdf");
        // Only 3000 counts as a tap; 5000 sends nothing, so exactly one call reaches Dart.
        view.callback.onCallBackAction(5000, null, null);
        view.callback.onCallBackAction(3000, null, null);
        assertEquals(1, received.size());
        assertEquals("singleTap", received.get(0).method);
        // singleTap carries an empty map as its arguments.
        assertEquals(Map.of(), received.get(0).arguments);

        // dispose must close the reader, which the stub logs as closeFileReader.
        view.dispose();
        assertTrue(logs("TbsReader").contains("closeFileReader"));
    }
}
