/*
 * Scans JPEG bytes incrementally as more of an encoded image arrives, keeping marker positions
 * across calls. scanImage reopens the image stream, skips the mOffset bytes already consumed, and
 * feeds the rest to scanStream. scanStream is a byte-level state machine that checks the 0xFFD8
 * start, skips segment bodies by their length and records start-of-scan and end-of-image markers.
 * All progress lives in the fields, so one instance must be fed growing snapshots of the same
 * image; once mState reaches 6, further calls do nothing.
 */
package unnamed;

import com.facebook.common.internal.Closeables;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Throwables;
import com.facebook.common.memory.ByteArrayPool;
import com.facebook.common.memory.PooledByteArrayBufferedInputStream;
import com.facebook.common.util.StreamUtil;
import com.facebook.imagepipeline.image.EncodedImage;

import java.io.IOException;
import java.io.InputStream;

public class JpegMarkerScanner {
    private final ByteArrayPool mBufferPool;
    /**
     * Set on reading the end-of-image marker; the next byte read after it moves the scanner to
     * state 6.
     */
    private boolean mEndOfImage;
    private int mLastMarkerIndex;
    private int mOffset;
    /**
     * Previous byte, used by state 5 as the high byte of a segment length.
     */
    private int mPrev;
    private int mState;
    /**
     * Despite the name, recordMarker overwrites this with each marker's position from the second
     * marker on; the first recorded marker leaves it at 0.
     */
    private int mFirstMarkerOffset;
    private int mMarkerCount;

    public JpegMarkerScanner(ByteArrayPool byteArrayPool) {
        mBufferPool = Preconditions.checkNotNull(byteArrayPool);
        mOffset = 0;
        mPrev = 0;
        mFirstMarkerOffset = 0;
        mMarkerCount = 0;
        mLastMarkerIndex = 0;
        mState = 0;
    }

    /**
     * False for markers with no length field after them: 1, the restart markers 208 to 215, and
     * start- and end-of-image (216, 217).
     */
    private static boolean hasSegmentLength(int value) {
        if (value == 1) {
            return false;
        } else if (value >= 208 && value <= 215) {
            return false;
        }
        return value != 217 && value != 216;
    }

    public int getFirstMarkerOffset() {
        return this.mFirstMarkerOffset;
    }

    public int getLastMarkerIndex() {
        return this.mLastMarkerIndex;
    }

    public boolean isEndOfImage() {
        return this.mEndOfImage;
    }

    public boolean scanImage(EncodedImage encodedImage) {
        if (this.mState == 6) {
            return false;
        }
        // Returns at once when no bytes beyond those already scanned are available.
        if (encodedImage.getSize() <= this.mOffset) {
            return false;
        }
        PooledByteArrayBufferedInputStream jfis = new PooledByteArrayBufferedInputStream(encodedImage.getInputStream(), this.mBufferPool.get(16384), this.mBufferPool);
        boolean result;
        try {
            StreamUtil.skip(jfis, this.mOffset);
            result = this.scanStream(jfis);
        } catch (IOException ioe) {
            Throwables.propagate(ioe);
            return false;
        } finally {
            Closeables.closeQuietly(jfis);
        }
        return result;
    }

    /**
     * Trace: a first marker at 100 sets mLastMarkerIndex to 0 and mMarkerCount to 1; a second at
     * 500 sets mFirstMarkerOffset to 500 and mLastMarkerIndex to 1.
     */
    private void recordMarker(int pos) {
        if (this.mMarkerCount > 0) {
            this.mFirstMarkerOffset = pos;
        }
        this.mLastMarkerIndex = this.mMarkerCount++;
    }

    // Feeds the stream through the marker state machine; true when a new marker was recorded.
    private boolean scanStream(InputStream image) {
        int lastMarkerIndexOnEntry = this.mLastMarkerIndex;

        try {
            while (this.mState != 6) {
                int next = image.read();
                if (next == -1) {
                    break;
                }
                ++this.mOffset;
                if (this.mEndOfImage) {
                    this.mState = 6;
                    this.mEndOfImage = false;
                    return false;
                }

                switch (this.mState) {
                    // States 0 and 1 require the image to begin with 0xFF 0xD8; any other start
                    // ends scanning for good.
                    case 0:
                        if (next == 255) {
                            this.mState = 1;
                        } else {
                            this.mState = 6;
                        }
                        break;
                    case 1:
                        if (next == 216) {
                            this.mState = 2;
                        } else {
                            this.mState = 6;
                        }
                        break;
                    case 2:
                        if (next == 255) {
                            this.mState = 3;
                        }
                        break;
                    // After 0xFF: more 0xFF bytes are padding, and 0x00 is a stuffed data byte, so
                    // both leave the scanner still looking for a marker.
                    case 3:
                        if (next == 255) {
                            this.mState = 3;
                        } else if (next == 0) {
                            this.mState = 2;
                        } else {
                            if (next == 217) {
                                this.mEndOfImage = true;
                                // mOffset already counts the marker byte, so minus 2 is the
                                // position of its 0xFF; for 0xFF 0xDA at 20 and 21, mOffset is 22
                                // and 20 is recorded.
                                this.recordMarker(this.mOffset - 2);
                                this.mState = 2;
                                break;
                            }

                            if (next == 218) {
                                this.recordMarker(this.mOffset - 2);
                            }

                            if (hasSegmentLength(next)) {
                                this.mState = 4;
                            } else {
                                this.mState = 2;
                            }
                        }
                        break;
                    case 4:
                        this.mState = 5;
                        break;
                    case 5:
                        // The length counts its own two bytes, so bytes 0x00 0x10 give 16 and skip
                        // the remaining 14.
                        int segmentLength = (this.mPrev << 8) + next;
                        int skipAmount = segmentLength - 2;
                        StreamUtil.skip(image, skipAmount);
                        this.mOffset += skipAmount;
                        this.mState = 2;
                        break;
                    default:
                        Preconditions.checkState(false);
                }

                this.mPrev = next;
            }
        } catch (IOException ioe) {
            Throwables.propagate(ioe);
        }

        // True only when more input is still accepted and mLastMarkerIndex changed during this
        // call.
        boolean moreDataAllowed = this.mState != 6;
        boolean newMarkers = this.mLastMarkerIndex != lastMarkerIndexOnEntry;
        return moreDataAllowed && newMarkers;
    }
}
