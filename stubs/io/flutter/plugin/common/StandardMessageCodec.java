/*
 * Stand-in for the Flutter engine's standard codec, which cannot be had here: only the instance
 * that a PlatformViewFactory is given.
 */
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
