package de.teldeno.serviceapp.scanner;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.budiyev.android.codescanner.CodeScanner;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.ui.MainActivity;
import de.teldeno.serviceapp.ui.fragments.ScannerFragment;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * What the scanner tests share: the shown fragment, and a QR code held in front of the camera.
 */
final class Scans {

    static final String WB20 = "https://qr.example.com/p/WB20-100234";
    static final String SC2 = "https://qr.example.com/p/SC2-300019";
    static final String PORTAL = "https://qr.example.com/w/SERVICE-PORTAL";
    static final String UNKNOWN = "https://qr.example.com/p/XX-1";

    private static final int SIZE = 240;

    private Scans() {
    }

    static void showScannerTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation))
                .setSelectedItemId(R.id.menu_qr_code_scanner);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment FragNav shows; Glide's headless fragment is left out.
     */
    static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().startsWith("fragnav:") && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Hands the shown scanner's camera one preview frame holding a QR code of text, and runs what
     * its decode callback posts to the main thread.
     */
    static void scan(MainActivity main, String text) throws Exception {
        Field field = ScannerFragment.class.getDeclaredField("mCodeScanner");
        field.setAccessible(true);
        CodeScanner scanner = (CodeScanner) field.get(shown(main));
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        byte[] nv21 = new byte[SIZE * SIZE * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                nv21[y * SIZE + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        assertNotNull("preview not started", scanner.decodeFrame(nv21, SIZE, SIZE).get());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
