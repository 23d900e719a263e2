package app.qrcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.decoder.Decoder;

import org.junit.Test;

/** Link scanning by code: the detector finds a Data Matrix symbol in an image and samples its grid. */
public class QrDetectorTest {

    private static BitMatrix image(String content, int size) {
        BitMatrix symbol = new DataMatrixWriter().encode(content, BarcodeFormat.DATA_MATRIX, size, size);
        // a quiet zone around the symbol, as a camera frame has
        BitMatrix framed = new BitMatrix(symbol.getWidth() + 40, symbol.getHeight() + 40);
        for (int y = 0; y < symbol.getHeight(); y++) {
            for (int x = 0; x < symbol.getWidth(); x++) {
                if (symbol.get(x, y)) {
                    framed.set(x + 20, y + 20);
                }
            }
        }
        return framed;
    }

    @Test
    public void detectedSymbolDecodesToTheEncodedLink() throws Exception {
        String link = "https://links.example/scan?id=42";
        DetectorResult result = new QrDetector(image(link, 120)).detect();
        assertEquals(link, new Decoder().decode(result.getBits()).getText());
    }
}
