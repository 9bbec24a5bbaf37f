package unnamed;

/**
 * ZXing's luminance source, with its width and height also read as e() and b().
 */
public abstract class LuminanceSource extends com.google.zxing.LuminanceSource {
    protected LuminanceSource(int width, int height) {
        super(width, height);
    }

    public final int e() {
        return getWidth();
    }

    public final int b() {
        return getHeight();
    }
}
