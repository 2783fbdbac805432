/*
 * Walks the drawer's login item through a full sign-in and sign-out on a live MainActivity. Along
 * the way it checks LoginActivity's input check, the trimmed user name in UserSession and in
 * ApiConfig's stored id, and the drawer menu that follows the signed-in state.
 */
package com.brinelor.New_brinelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.EditText;

import com.brinelor.utils.ApiConfig;
import com.brinelor.utils.UserSession;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ScreenTestBase {

    @Test
    public void drawerLoginSignsInAndTheSameItemSignsOut() {
        // The controller is kept so the test can pause and resume the main screen, which makes the
        // drawer menu show the new state.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();

        tapDrawerItem(main, R.id.nav_login);
        LoginActivity login = next(main, LoginActivity.class);
        // An empty input is refused with a toast, and the screen stays open.
        login.findViewById(R.id.submit).performClick();
        assertEquals("Enter a user name", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.input)).setText(" amina ");
        login.findViewById(R.id.submit).performClick();
        assertTrue(login.isFinishing());
        assertEquals("amina", UserSession.current.getUsername());
        assertEquals("amina", new ApiConfig(main).getId());

        controller.pause().resume();
        assertEquals("Logout", menu.findItem(R.id.nav_login).getTitle().toString());
        assertTrue(menu.findItem(R.id.nav_profile).isVisible());

        tapDrawerItem(main, R.id.nav_login);
        // While signed in, the login screen signs out and finishes at once, and the stored id
        // becomes the empty string.
        assertTrue(next(main, LoginActivity.class).isFinishing());
        assertFalse(UserSession.isLoggedIn);
        assertEquals("", new ApiConfig(main).getId());
        controller.pause().resume();
        assertEquals("Login", menu.findItem(R.id.nav_login).getTitle().toString());
        assertFalse(menu.findItem(R.id.nav_profile).isVisible());
    }
}
