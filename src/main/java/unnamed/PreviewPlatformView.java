/*
 * Shows a local document inside a Flutter platform view through the TBS reader, and can hand a
 * file to another installed app. The constructor reads path, fileName and tbsLicenseKey from the
 * creation arguments and stores the key in TbsInitializer. It then builds a white FrameLayout as
 * the view, registers a MethodChannel handler and calls openFile. openFile initializes TBS and
 * posts the reader opening onto the container's queue. The reader callback reports single taps
 * back to Dart on the same fixed-name channel, and dispose clears the container and closes the
 * reader.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;
import com.brinevo.android.lib.filepicker.preview.FileDownloadUtils;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用TBS读取文档 插件
 */
public class PreviewPlatformView implements PlatformView {

    private final String tag = "PreviewPlatformView";
    private final FrameLayout container;
    /**
     * Set only in the constructor; the channel handler reads its own filePath argument, which
     * shadows this field.
     */
    private String filePath;
    private final String fileName;

    private final Context context;
    private final MethodChannel channel;


    public PreviewPlatformView(final Context context, BinaryMessenger messenger, int viewId, Map<String, Object> args) {
        // String.valueOf turns a missing argument into the text "null" rather than null. A missing
        // fileName therefore becomes "null", which passes the non-empty check in openFile and is
        // then used for the extension.
        filePath = String.valueOf(args.get("path"));
        fileName = String.valueOf(args.get("fileName"));
        String tbsLicenseKey = String.valueOf(args.get("tbsLicenseKey"));
        // Static field, written before openFile calls TbsInitializer.init so that init sees this
        // view's key; each new view overwrites it.
        TbsInitializer.licenseKey = tbsLicenseKey;
        this.context = context;
        // The same container is returned by getView and given to the reader as its parent, so the
        // document is drawn inside it.
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.WHITE);
        channel = new MethodChannel(
                messenger,
                "FilePreviewFlutterPlatformView"
        );
        // Only the method openByOtherApp is handled; calls with any other method name get no
        // result back.
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                if(call.method.equals("openByOtherApp")){
                    Intent intent = new Intent();
                    // Starting an activity from a Context that may not be an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    // Path sent with the call, not the one the view was created with, so Dart can
                    // ask to open any file.
                    String filePath = call.argument("filePath");
                    if(filePath!=null&&!filePath.isEmpty()){
                        File file = new File(filePath);
                        // A missing file answers with a fileNotFound error and returns before any
                        // intent is started.
                        if (!file.exists()) {
                            result.error("fileNotFound", "文件不存在，" + filePath, null);
                            return;
                        }

                        /**7.0以上要通过FileProvider将File转化为Uri*/
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Lets the chosen app read the content URI; without it the receiver
                            // could not open the shared file.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            //参数1 上下文, 参数2 Provider主机 地址 和配置文件中保持一致   参数3  共享的文件
                            Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                            intent.setDataAndType(contentUri, getMimeType(filePath));
                        } else {
                            /**7.0以下*/
                            intent.setDataAndType(Uri.fromFile(file), getMimeType(filePath));
                        }
                        // The chooser is the intent actually started, so it needs
                        // FLAG_ACTIVITY_NEW_TASK too, set on the next line.
                        Intent chooser = Intent.createChooser(intent, "请选择对应的软件打开该附件！");
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(chooser);
                        // Success is sent once the chooser has been started; it does not wait for
                        // the user's choice or the other app.
                        result.success(null);
                    } else {
                        // Reached when the filePath argument is null or empty.
                        result.error("invalidPath", "文件路径无效！", null);
                    }
                }
            }
        });

        openFile(new File(filePath));
    }

    /**
     * Maps the text after the last dot, lowercased, to a MIME type. For example, "Report.PDF"
     * splits into ["Report", "PDF"], giving "pdf" and then "application/pdf". A path with no dot,
     * or a dot only in a folder name such as "/a.b/file", yields a final piece that matches no
     * case. That piece falls to the default.
     */
    private String getMimeType(String filePath){
        String [] fileTypes = filePath.split("\\.");
        String type = "";
        switch(fileTypes[fileTypes.length-1].toLowerCase()){
            case "doc":
                type = "application/msword";
                break;
            case "docx":
                type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                break;
            case "xls":
            case "csv":
                type = "application/vnd.ms-excel";
                break;
            case "xlsx":
                type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
            case "pdf":
                type = "application/pdf";
                break;
            case "ppt":
            case "pps":
                type = "application/vnd.ms-powerpoint";
                break;
            case "pptx":
                type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                break;
            case "wps":
                type = "application/vnd.ms-works";
                break;
            case "rtf":
                type = "application/rtf";
                break;
            case "gtar":
                type = "application/x-gtar";
                break;
            case "gz":
                type = "application/x-gzip";
                break;
            case "jar":
                type = "application/java-archive";
                break;
            case "js":
                type = "application/x-javascript";
                break;
            case "tar":
                type = "application/x-tar";
                break;
            case "jpg":
            case "jpeg":
                type = "image/jpeg";
                break;
            case "gif":
                type = "image/gif";
                break;
            case "png":
                type = "image/png";
                break;
            case "bmp":
                type = "image/bmp";
                break;
            case "kml":
                type = "application/vnd.google-earth.kml+xml";
                break;
            case "gpx":
                type = "application/gpx+xml";
                break;
            case "mp4":
                type = "video/mp4";
                break;
            case "mpg4":
                type = "video/mp4";
                break;
            case "m4u":
                type = "video/vnd.mpegurl";
                break;
            case "m4v":
                type = "video/x-m4v";
                break;
            case "rmvb":
                type = "audio/x-pn-realaudio";
                break;
            case "3gp":
                type = "video/3gpp";
                break;
            case "wmv":
                type = "audio/x-ms-wmv";
                break;
            case "wma":
                type = "audio/x-ms-wma";
                break;
            case "avi":
                type = "video/x-msvideo";
                break;
            case "mov":
                type = "video/quicktime";
                break;
            case "asf":
                type = "video/x-ms-asf";
                break;
            case "ogg":
                type = "audio/ogg";
                break;
            case "m3u":
                type = "audio/x-mpegurl";
                break;
            case "wav":
                type = "audio/x-wav";
                break;
            case "mpga":
                type = "audio/mpeg";
                break;
            case "mp3":
            case "mp2":
                type = "audio/x-mpeg";
                break;
            case "m4a":
            case "m4b":
            case "m4p":
                type = "audio/mp4a-latm";
                break;
            case "mpe":
            case "mpeg":
            case "mpg":
                type = "video/mpeg";
                break;
            case "zip":
                type = "application/x-zip-compressed";
                break;
            case "tgz":
                type = "application/x-compressed";
                break;
            case "z":
                type = "application/x-compress";
                break;
            case "exe":
            case "bin":
                type = "application/octet-stream";
                break;
            case "class":
                type = "application/octet-stream";
                break;
            case "mpc":
                type = "application/vnd.mpohun.certificate";
                break;
            case "htm":
            case "html":
                type = "text/html";
                break;
            case "conf":
            case "rc":
            case "xml":
            case "sh":
            case "java":
            case "log":
            case "prop":
            case "c":
            case "h":
            case "cpp":
            case "txt":
                type = "text/plain";
                break;
            case "msg":
                type = "application/vnd.ms-outlook";
                break;
            case "torrent":
                type = "application/x-bittorrent";
                break;
            // Unlisted extensions get the wildcard type, so the method never returns the empty
            // initial value.
            default:
                type = "*/*";
                break;

        }
        return type;
    }
    //打开指定文件类型
    private void openFile(File file) {
        // The constructor always passes a new File, so this check in practice only rejects an
        // empty path string.
        if (null != file && !TextUtils.isEmpty(file.toString())) {

            // The same folder as the tempPath passed below. mkdir creates only the last segment,
            // and a failure is only logged.
            File tbsReaderTemp = new File(Environment.getExternalStorageDirectory(), "TbsReaderTemp");
            if (!tbsReaderTemp.exists()) {
                Log.d(tag, "准备创建" + tbsReaderTemp + "！！");
                boolean mkdir = tbsReaderTemp.mkdir();
                if (!mkdir) {
                    Log.e(tag, "创建" + tbsReaderTemp + "失败！！！！！");
                }
            }

            // A missing file is only logged; the bundle is still built and the reader is still
            // asked to open it.
            if (!file.exists()) {
                Log.e(tag, "文件不存在，" + file.getPath());
            }

            // The filePath, tempPath and fileExt keys in this bundle are what openFileReader
            // receives.
            Bundle bundle = new Bundle();
            bundle.putString("filePath", file.getPath());
            Log.e(tag, (String) bundle.get("filePath"));
            bundle.putString("tempPath", Environment.getExternalStorageDirectory() + "/" + "TbsReaderTemp");
            Log.e(tag, (String) bundle.get("tempPath"));
            //初始化tbs
            TbsInitializer.init(context);
            String fileExt;
            // fileName takes priority over the path for the extension; only an empty fileName
            // falls back to the path.
            if(this.fileName!=null&&this.fileName.length()>0){

                fileExt = FileDownloadUtils.getFileExtension(this.fileName);
            }
            else{
                fileExt = FileDownloadUtils.getFileExtension(file.toString());
            }
            bundle.putString("fileExt", fileExt);
            // Extensions that TBS does not accept are only logged, leaving the container blank
            // white.
            if (TbsFileInterfaceImpl.canOpenFileExt(fileExt)) {



                // The reader is opened later from the container's message queue, not inside the
                // constructor, so the view can be returned to Flutter first.
                container.post(new Runnable() {

                    @Override
                    public void run() {
                        // callback is a field initializer, which runs before the constructor body,
                        // so it is already set when this runs.
                        TbsFileInterfaceImpl.getInstance().openFileReader(context, bundle, callback,container);
                    }

                });
            }
            else {
                Log.e(tag, "文件类型" + fileExt + "不支持！");

            }

        }
        else {
            Log.e(tag, "文件路径无效！");

        }
    }

    @Override
    public void dispose() {
        // Removes the reader's views, then closes the reader through the same shared getInstance()
        // object used to open it.
        container.removeAllViews();
        TbsFileInterfaceImpl.getInstance().closeFileReader();
    }




    @Nullable
    @Override
    public View getView() {
        return container;
    }

    /**
     * These four lifecycle overrides only call the PlatformView defaults and add no behaviour.
     */
    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        PlatformView.super.onFlutterViewAttached(flutterView);
    }

    @Override
    public void onFlutterViewDetached() {
        PlatformView.super.onFlutterViewDetached();
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }

    /**
     * Forwards only action type 3000, which is a single tap, to Dart; all other reader actions are
     * ignored. A null actionType would throw on intValue().
     */
    ITbsReaderCallback callback = new ITbsReaderCallback() {

        @Override
        public void onCallBackAction(Integer actionType, Object args1, Object args2) {
            // 3000：单击
            if (3000 == actionType.intValue()) {
                // An empty map is sent, so the Dart side receives the tap event with no data.
                HashMap parameterMap = new HashMap();
                channel.invokeMethod("singleTap", parameterMap);
            }
        }

    };
}
