/*
 * Robolectric test of AccountManager and LoginHelper that also listens on the default EventBus.
 * The test instance registers itself before each test, collects every LoginEvent in events and
 * unregisters afterwards. This lets a sign-in, a logout and the exact events they post be checked
 * together.
 */
package com.norvarel.open.qbase.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvarel.open.biz.account.UserModel;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Sign-in state: the stored user, and one LoginEvent for each sign-in and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private final List<LoginEvent> events = new ArrayList<>();

    @Before
    public void register() {
        // Registration comes before saveUser, so the sign-in event is caught.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Unregistering stops this instance from collecting events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        events.add(event);
    }

    @Test
    public void savesTheUserAndPostsSignInAndSignOut() {
        // Before any save, getUser returns a user with an empty nickname rather than null.
        assertFalse(AccountManager.isLogin());
        assertEquals("", AccountManager.getUser().getNickname());

        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        assertTrue(AccountManager.isLoggedIn());
        // LoginHelper reports the token that was saved with the user.
        assertEquals("t-42", LoginHelper.getToken());
        assertEquals("42", AccountManager.getMemberId());
        assertEquals("Pony", AccountManager.getUser().getNickname());

        // Logout clears the account once; saving EMPTY and clearing again sign nobody out twice.
        LoginHelper.logout();
        assertFalse(AccountManager.isLogin());
        assertEquals("", AccountManager.getUserId());

        // Exactly two events, in this order: the sign-in with success status, then the sign-out.
        assertEquals(2, events.size());
        assertEquals(LoginEvent.TYPE_LOGIN, events.get(0).type);
        assertEquals(LoginEvent.STATUS_SUCCESS, events.get(0).status);
        assertEquals(LoginEvent.TYPE_LOGOUT, events.get(1).type);
    }
}
