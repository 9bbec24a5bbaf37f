/*
 * Stand-in for the Flutter engine's message codec type, which cannot be had here; the stand-in
 * messenger passes objects as they are, so it encodes nothing.
 */
package io.flutter.plugin.common;

/**
 * Flutter's MessageCodec declares encodeMessage and decodeMessage; this stub has neither.
 */
public interface MessageCodec<T> {
}
