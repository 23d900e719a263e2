/*
 * Decodes a Data Matrix symbol from a binarised image using ZXing. With the PURE_BARCODE hint it
 * samples the module grid straight from the black bounding box of the image. Otherwise ZXing's
 * Detector finds and samples the symbol and supplies its points. In both cases the shared Decoder
 * turns the grid into text and raw bytes, which become a Result tagged DATA_MATRIX, with byte
 * segments and error-correction level attached when present.
 */
package datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.datamatrix.decoder.Decoder;
import com.google.zxing.datamatrix.detector.Detector;

import java.util.List;
import java.util.Map;

public final class DataMatrixReader implements Reader {

  /**
   * Reused for every pure-mode result, where no location points are found.
   */
  private static final ResultPoint[] emptyPoints = new ResultPoint[0];

  private final Decoder decoder = new Decoder();

  @Override
  public Result decode(BinaryBitmap image)
      throws NotFoundException, ChecksumException, FormatException {
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, java.util.Map<DecodeHintType, ?> hints)
      throws ChecksumException, FormatException, NotFoundException {
    DecoderResult decoderResult;
    ResultPoint[] points;
    // Only the presence of the key matters; its value is not read.
    final boolean pureBarcode = hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE);

    if (pureBarcode) {

      BitMatrix bits = sampleGrid(image.getBlackMatrix());
      decoderResult = decoder.decode(bits);
      points = emptyPoints;
    } else {
      Detector detector = new Detector(image.getBlackMatrix());
      DetectorResult detectorResult = detector.detect();
      decoderResult = decoder.decode(detectorResult.getBits());
      points = detectorResult.getPoints();
    }


    Result result = new Result(decoderResult.getText(),
        decoderResult.getRawBytes(),
        points,
        BarcodeFormat.DATA_MATRIX);
    // Metadata is attached only when the decoder supplied it.
    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  /**
   * Nothing to clear: the reader holds no per-image fields.
   */
  @Override
  public void reset() {
  }


  /**
   * Treats the image as one upright, axis-aligned symbol and divides the bounding box of all black
   * pixels into squares of one module size. For example, black from (10,20) to (49,59) with module
   * size 4 gives a 10 by 10 grid. The nudge moves each sample to a module's centre, so samples
   * fall at x 12 to 48 and y 22 to 58.
   */
  private static BitMatrix sampleGrid(BitMatrix image) throws NotFoundException {
    int[] leftTopBlack = image.getTopLeftOnBit();
    int[] rightBottomBlack = image.getBottomRightOnBit();
    if (leftTopBlack == null || rightBottomBlack == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    int moduleSize = computeModuleSize(leftTopBlack, image);

    int top = leftTopBlack[1];
    int left = leftTopBlack[0];

    int right = rightBottomBlack[0];
    int bottom = rightBottomBlack[1];
    // Integer division drops any partial module at the right or bottom edge.
    int matrixWidth = (right - left + 1) / moduleSize;
    int matrixHeight = (bottom - top + 1) / moduleSize;
    if (matrixWidth <= 0 || matrixHeight <= 0) {
      throw NotFoundException.getNotFoundInstance();
    }

    int nudge = moduleSize / 2;
    top += nudge;
    left += nudge;

    BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
    for (int y = 0; y < matrixHeight; y++) {
      int iOffset = top + y * moduleSize;
      for (int x = 0; x < matrixWidth; x++) {
        if (image.get(left + x * moduleSize, iOffset)) {
          bits.set(x, y);
        }
      }
    }
    return bits;
  }

  /**
   * Measures the run of black pixels rightwards along the top row, starting at the top-left black
   * pixel. In a Data Matrix the top edge alternates black and white, so that run is one module
   * wide; e.g. black at x 10 to 13 and white at 14 gives 4.
   */
  private static int computeModuleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
    int width = image.getWidth();
    int x = leftTopBlack[0];
    int y = leftTopBlack[1];
    while (x < width && image.get(x, y)) {
      x++;
    }
    // A run that reaches the image edge gives no module boundary, so the symbol is reported as not
    // found.
    if (x == width) {
      throw NotFoundException.getNotFoundInstance();
    }
    int moduleSize = x - leftTopBlack[0];
    if (moduleSize == 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    return moduleSize;
  }
}
