/*
 * Stand-in for the Flutter engine's messenger, which cannot be had here. It routes method calls
 * by channel name, in process and without a codec, between the platform side (MethodChannel) and
 * whoever plays Dart (the example, the tests).
 */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    void setPlatformHandler(String channel, MethodChannel.MethodCallHandler handler) {
        platformHandlers.put(channel, handler);
    }

    /** Dart side: receives the calls that the platform side invokes on the channel. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** Dart side: invokes a method on the platform side of the channel. */
    public void invokePlatform(String channel, MethodCall call, MethodChannel.Result result) {
        deliver(platformHandlers, channel, call, result);
    }

    /** Platform side: Dart gets no reply object to answer through. */
    void invokeDart(String channel, MethodCall call) {
        deliver(dartHandlers, channel, call, null);
    }

    private static void deliver(Map<String, MethodChannel.MethodCallHandler> handlers, String channel,
                                MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        // An unhandled channel drops the call and never answers result; in Flutter, Dart's
        // invocation fails with MissingPluginException.
        if (handler != null) {
            handler.onMethodCall(call, result);
        }
    }
}
