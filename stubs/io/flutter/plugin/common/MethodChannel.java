/*
 * Stand-in for the Flutter engine's MethodChannel, which cannot be had here: a named channel over
 * the stand-in BinaryMessenger.
 */
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to a method call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);
    }

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setPlatformHandler(name, handler);
    }

    /** Invokes a method on the Dart side, without waiting for a reply. */
    public void invokeMethod(String method, Object arguments) {
        messenger.invokeDart(name, new MethodCall(method, arguments));
    }
}
