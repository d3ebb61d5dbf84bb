package de.teldeno.serviceapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.ui.fragments.DocumentationFragment;
import de.teldeno.serviceapp.ui.fragments.OptionsFragment;
import de.teldeno.serviceapp.ui.fragments.PrivacyFragment;
import de.teldeno.serviceapp.ui.fragments.ScannerFragment;
import de.teldeno.serviceapp.ui.fragments.ServiceLocationsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashHandsOverToMainWhoseTabsSwitchAndBackPopsInsideATab() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        assertEquals(4, navigation.getMenu().size());
        assertTrue(shownFragment(main) instanceof DocumentationFragment);

        navigation.setSelectedItemId(R.id.menu_qr_code_scanner);
        assertTrue(shownFragment(main) instanceof ScannerFragment);
        navigation.setSelectedItemId(R.id.menu_locations);
        assertTrue(shownFragment(main) instanceof ServiceLocationsFragment);
        navigation.setSelectedItemId(R.id.menu_options);
        assertTrue(shownFragment(main) instanceof OptionsFragment);

        // The privacy row pushes onto the options tab; back pops it and keeps the tab.
        ListView options = main.findViewById(R.id.options_list_view);
        options.performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(main) instanceof PrivacyFragment);
        main.onBackPressed();
        assertTrue(shownFragment(main) instanceof OptionsFragment);
        assertTrue(!main.isFinishing());
    }

    private static Fragment shownFragment(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown = fragment;
            }
        }
        return shown;
    }
}
