/*
 * Converts packed RGB ints into one grayscale byte per pixel for ZXing and serves rows, the whole
 * matrix or cropped views over that buffer. A crop shares the same data array and keeps the full
 * buffer's width and height. Its left and top fields hold its offset inside that buffer, while
 * getWidth and getHeight report the visible crop size. Every read therefore translates crop
 * coordinates by left and top into the full row-major buffer.
 */
package unnamed;

import com.google.zxing.LuminanceSource;

/**
 * 由 RGB 像素数组生成灰度数据的亮度源
 */
public final class RgbLuminanceSource extends LuminanceSource {
    /**
     * One luminance byte per pixel in row-major order, covering the full uncropped image.
     */
    private final byte[] data;
    private final int width;
    private final int height;
    private final int left;
    private final int top;

    public RgbLuminanceSource(int width, int height, int[] pixels) {
        super(width, height);

        this.width = width;
        this.height = height;
        this.left = 0;
        this.top = 0;

        // 把它转换为灰度图
        this.data = new byte[width * height];
        for (int i = 0; i < data.length; i++) {
            int pixel = pixels[i];
            // Computes (R + 2G + B) / 4, where (pixel >> 7) & 0x1fe is green already doubled. For
            // 0xFF8040: (255 + 256 + 64) / 4 = 143, stored as a signed byte.
            data[i] = (byte) ((((pixel >> 16) & 0xff) + ((pixel >> 7) & 0x1fe) + (pixel & 0xff)) / 4);
        }
    }

    @Override
    public byte[] getMatrix() {
        // 重复按行复制到新数组
        int size = getWidth() * getHeight();

        // An uncropped source returns its internal array itself, not a copy.
        if (getWidth() == width && getHeight() == height) {
            return data;
        }

        byte[] result = new byte[size];
        // Start of the crop in the full buffer; for example, left 2 and top 1 in a 10-wide image
        // give 12.
        int offset = top * width + left;
        if (width == getWidth()) {
            // 宽度相同时可整块复制
            System.arraycopy(data, offset, result, 0, size);
        } else {
            int height = getHeight();
            for (int row = 0; row < height; row++) {
                System.arraycopy(data, offset, result, row * getWidth(), getWidth());
                offset += width;
            }
        }
        return result;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }

        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Row y of the crop is row y + top of the full buffer, shifted right by left.
        int offset = (y + top) * this.width + left;
        System.arraycopy(data, offset, row, 0, width);
        return row;
    }

    private RgbLuminanceSource(byte[] newData, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        super(width, height);

        // The crop rectangle is checked only against the full buffer's right and bottom edges.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.data = newData;
        this.width = dataWidth;
        this.height = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        // The new offsets are added to the current ones, so a crop of a crop stays relative to the
        // view it was taken from.
        return new RgbLuminanceSource(data, this.width, this.height, this.left + left, this.top + top, width, height);
    }
}
