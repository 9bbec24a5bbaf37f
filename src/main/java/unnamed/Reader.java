package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Map;

/**
 * Implementations decode an image and return the string that it encodes.
 */
public interface Reader {

    /**
     * Locates and decodes a barcode in some format within an image. This method also accepts
     * hints, each possibly associated to some data, which may help the implementation decode.
     *
     * @param image image to decode
     * @param hints passed as a {@link Map} from {@link DecodeHintType}
     *              to arbitrary data. The
     *              meaning of the data depends upon the hint type. The implementation may or may not do
     *              anything with these hints.
     * @return {@link Result} encapsulating result of decoding a barcode in the image
     * @throws NotFoundException     if no potential barcode is found
     * @throws ChecksumException     if a potential barcode is found but does not pass its checksum
     * @throws FormatException       if a potential barcode is found but format is invalid
     */
    Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException;

    /**
     * Locates and decodes a barcode in some format within an image.
     *
     * @param image image to decode
     * @return {@link Result} encapsulating result of decoding a barcode in the image
     * @throws NotFoundException     if no potential barcode is found
     * @throws ChecksumException     if a potential barcode is found but does not pass its checksum
     * @throws FormatException       if a potential barcode is found but format is invalid
     */
    Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException;
    /**
     * Resets any internal state the implementation has after a decode, to prepare it
     * for reuse.
     */
    void reset();
}
