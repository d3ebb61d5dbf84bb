/*
 * Checks the app's start and navigation in one Robolectric run. The splash hands over to
 * MainActivity, whose bottom navigation switches tabs, and a pushed screen survives a recreation
 * and is popped by back. After each tab switch, the test checks through reflection that the
 * LiveData of the left fragment's view model has lost its observers. Both helpers idle the main
 * looper before reading state, so posted fragment transactions and callbacks have already run.
 */
package de.teldeno.serviceapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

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
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashHandsOverToMainWhoseTabsSwitchAndBackPopsInsideATab() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper's clock by 2 s, so anything the splash posts with a delay up to that
        // long runs before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Starting MainActivity with the splash's own intent keeps any extras the splash put
        // there.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        assertEquals(4, navigation.getMenu().size());
        Fragment documentation = shownFragment(main);
        assertTrue(documentation instanceof DocumentationFragment);
        // The pages are taken while the documentation tab is shown, so their view models can still
        // be checked after the tab is left. The checks below expect at least two pages, in this
        // order.
        List<Fragment> pages = documentation.getChildFragmentManager().getFragments();

        // A tab that is left destroys its views, and with them the observers they added.
        navigation.setSelectedItemId(R.id.menu_qr_code_scanner);
        Fragment scanner = shownFragment(main);
        assertTrue(scanner instanceof ScannerFragment);
        assertFalse(liveData(documentation, "getEvent").hasObservers());
        assertFalse(liveData(pages.get(0), "getDocumentationTechnologies").hasObservers());
        assertFalse(liveData(pages.get(1), "getEvent").hasObservers());
        navigation.setSelectedItemId(R.id.menu_locations);
        Fragment locations = shownFragment(main);
        assertTrue(locations instanceof ServiceLocationsFragment);
        assertFalse(liveData(scanner, "getEvent").hasObservers());
        navigation.setSelectedItemId(R.id.menu_options);
        assertTrue(shownFragment(main) instanceof OptionsFragment);
        assertFalse(liveData(locations, "getServiceLocations").hasObservers());

        // The privacy row pushes onto the options tab; back pops it and keeps the tab.
        ListView options = main.findViewById(R.id.options_list_view);
        // Clicks position 5 with id 5 and no view; the test expects the privacy row at that
        // position.
        options.performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(main) instanceof PrivacyFragment);
        // A recreated activity, as after a rotation, shows the same tab and stack.
        controller.recreate();
        main = controller.get();
        assertTrue(shownFragment(main) instanceof PrivacyFragment);
        assertEquals(R.id.menu_options, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        // The fragment stack must survive the recreate above for back to land on OptionsFragment
        // rather than on another tab.
        main.onBackPressed();
        assertTrue(shownFragment(main) instanceof OptionsFragment);
        assertTrue(!main.isFinishing());
    }

    /**
     * Reads the fragment's private field mViewModel and calls the named public getter on it.
     * getDeclaredField finds only a field declared on the fragment's own class, not on a
     * superclass, and throws NoSuchFieldException otherwise. A getter that does not return
     * LiveData fails the cast.
     */
    private static LiveData<?> liveData(Fragment fragment, String getter) throws Exception {
        Field field = fragment.getClass().getDeclaredField("mViewModel");
        field.setAccessible(true);
        Object viewModel = field.get(fragment);
        return (LiveData<?>) viewModel.getClass().getMethod(getter).invoke(viewModel);
    }

    /**
     * Looks only at the activity's top-level fragments, not child fragments. It returns the last
     * visible one in the manager's list, or null when none is visible.
     */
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
