/*
 * Draws the same fixed string as five CODE_39 barcodes of different sizes into five ImageViews.
 * The sizes are 600, 700 or 800 wide by 210 or 310 high. encodeBarCode asks ZXing's
 * MultiFormatWriter for a BitMatrix and copies it cell by cell into an ARGB_8888 bitmap.
 */
package dranodor.ui.activity.nurse;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import dranodor.R;

public class BarCodeActivity extends AppCompatActivity {

    private ImageView barCodeView1,barCodeView2 ,barCodeView3,barCodeView4 ,barCodeView5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code);
        barCodeView1=findViewById(R.id.iv);
        barCodeView2=findViewById(R.id.iv2);
        barCodeView3=findViewById(R.id.iv3);
        barCodeView4=findViewById(R.id.iv4);
        barCodeView5=findViewById(R.id.iv5);
        String info="781000040";
        // All five calls use the same content and format; only the requested width and height
        // change.
        Bitmap code = encodeBarCode(info, BarcodeFormat.CODE_39, 600, 210);
        Bitmap code2 = encodeBarCode(info, BarcodeFormat.CODE_39, 700, 210);
        Bitmap code3 = encodeBarCode(info, BarcodeFormat.CODE_39, 800, 210);
        Bitmap code4 = encodeBarCode(info, BarcodeFormat.CODE_39, 800, 310);
        Bitmap code5 = encodeBarCode(info, BarcodeFormat.CODE_39, 700, 310);
        barCodeView1.setImageBitmap(code);
        barCodeView2.setImageBitmap(code2);
        barCodeView3.setImageBitmap(code3);
        barCodeView4.setImageBitmap(code4);
        barCodeView5.setImageBitmap(code5);
    }

    /**
     * Passes null hints, so ZXing uses its defaults. The bitmap takes the matrix's own width and
     * height. Each set cell becomes Color.BLACK and each unset cell Color.WHITE. Pixels are stored
     * row by row, so (x, y) lands at y * w + x; with w = 600, the point (5, 2) is index 1205.
     */
    protected static Bitmap encodeBarCode(String contents, BarcodeFormat barcodeFormat, int width, int height) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = writer.encode(contents, barcodeFormat, width, height,null);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] pix = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pix[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.setPixels(pix, 0, w, 0, 0, w, h);
        return bmp;
    }
}
