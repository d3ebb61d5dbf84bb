package de.teldeno.serviceapp;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.budiyev.android.codescanner.CodeScanner;
import com.google.android.gms.location.LocationServices;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import de.teldeno.serviceapp.ui.MainActivity;
import de.teldeno.serviceapp.ui.fragments.ScannerFragment;
import de.teldeno.serviceapp.ui.fragments.PrivacyFragment;
import de.teldeno.serviceapp.ui.fragments.OptionsFragment;
import de.teldeno.serviceapp.ui.fragments.DocumentationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.lang.reflect.Field;

import com.google.android.material.bottomnavigation.BottomNavigationView;

@RunWith(RobolectricTestRunner.class)
public class StubsThrowawayTest {

    private static List<Fragment> shown(MainActivity a) {
        List<Fragment> r = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.isAdded() && !f.isDetached() && f.getTag() != null && f.getTag().startsWith("fragnav:")) r.add(f);
        return r;
    }

    private static void idle() { Shadows.shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void all() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        System.out.println("shown: " + shown(a));
        assertTrue(shown(a).get(0) instanceof DocumentationFragment);
        BottomNavigationView nav = a.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.menu_options);
        idle();
        System.out.println("shown " + shown(a)); assertEquals(1, shown(a).size()); assertTrue(shown(a).get(0) instanceof OptionsFragment);
        a.onPrivacyClicked();
        idle();
        assertTrue(shown(a).get(0) instanceof PrivacyFragment);
        a.onBackPressed();
        idle();
        System.out.println("shown " + shown(a)); assertEquals(1, shown(a).size()); assertTrue(shown(a).get(0) instanceof OptionsFragment);

        nav.setSelectedItemId(R.id.menu_qr_code_scanner);
        idle();
        ScannerFragment sf = (ScannerFragment) shown(a).get(0);
        Field f = ScannerFragment.class.getDeclaredField("mCodeScanner");
        f.setAccessible(true);
        CodeScanner scanner = (CodeScanner) f.get(sf);
        assertNotNull(scanner);
        int w = 640, h = 480;
        BitMatrix m = new QRCodeWriter().encode("http://127.0.0.1:1/scan/x", BarcodeFormat.QR_CODE, 400, 400);
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int mx = x - 120, my = y - 40;
            nv21[y * w + x] = (byte) (mx >= 0 && my >= 0 && mx < 400 && my < 400 && m.get(mx, my) ? 16 : 235);
        }
        Future<Result> fr = scanner.decodeFrame(nv21, w, h);
        assertEquals("http://127.0.0.1:1/scan/x", fr.get().getText());
        idle();
        View progress = a.findViewById(R.id.scan_progress_bar);
        System.out.println("progress visibility " + progress.getVisibility());
        assertNull(scanner.decodeFrame(nv21, w, h));

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location loc = new Location(LocationManager.NETWORK_PROVIDER);
        loc.setLatitude(52.5); loc.setLongitude(13.4); loc.setTime(1000);
        Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, loc);
        AtomicReference<Location> got = new AtomicReference<>();
        LocationServices.getFusedLocationProviderClient(a).getLastLocation().addOnSuccessListener(got::set);
        idle();
        assertEquals(52.5, got.get().getLatitude(), 1e-9);
    }
}
