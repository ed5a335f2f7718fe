/*
 * Drives the splash, register, login, forgot-password and logout flows end to end against the
 * server inherited from AppTest. Each test builds a screen, fills fields with type and clicks the
 * button. It then either checks field errors straight away or uses waitFor to pump the main looper
 * until a reply finishes the activity or posts a toast. Server effects are read from server.calls,
 * which AppTest clears before each test and after registerAccount, so it holds only the calls the
 * screen under test made.
 */
package com.norvivel.spinandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.norvivel.spinandearn.activity.ForgotPassActivity;
import com.norvivel.spinandearn.activity.LoginActivity;
import com.norvivel.spinandearn.activity.MainActivity;
import com.norvivel.spinandearn.activity.RegisterActivity;
import com.norvivel.spinandearn.utilities.InterstitialAdHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * The launcher shows the terms dialog; this clicks the given button and drains the main looper
     * so the click handler has run before the caller inspects the splash.
     */
    private static Activity launchAndPress(int button) throws Exception {
        Activity splash = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
        return splash;
    }

    @Test
    public void acceptingTermsFetchesStatusAndOpensLoginOnFirstLaunch() throws Exception {
        Activity splash = launchAndPress(DialogInterface.BUTTON_POSITIVE);
        waitFor(splash::isFinishing);
        // AppTest resets adsEnabled to "false" before each test, so "true" here can only come from
        // the getStatus reply of a server built with "true".
        assertEquals("true", InterstitialAdHelper.adsEnabled);
        assertTrue(server.calls.contains("getStatus"));
        // With no saved user name, the splash is expected to route to login.
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void acceptingTermsWithSavedUserOpensDashboard() throws Exception {
        // A stored user_name in LoginPrefs is what sends the splash to the dashboard instead of
        // login.
        saveUser("ann");
        Activity splash = launchAndPress(DialogInterface.BUTTON_POSITIVE);
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void cancellingTermsClosesSplashAlone() throws Exception {
        Activity splash = launchAndPress(DialogInterface.BUTTON_NEGATIVE);
        // No waitFor is used: cancelling must finish the splash synchronously and start no other
        // activity.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void acceptingTermsOfflineAsksToCheckConnectionAndStays() throws Exception {
        // Marks every network disconnected, so ConnectionUtils.isConnected returns false.
        goOffline();
        Activity splash = launchAndPress(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // An empty call log proves the connectivity check runs before any request is sent.
        assertTrue(server.calls.isEmpty());
    }

    /**
     * Fills the email, a fixed password and the contact number, then clicks register without
     * waiting, so each caller decides whether to expect a local field error or a server reply.
     */
    private static RegisterActivity signUp(String email, String contact) {
        RegisterActivity activity = open(RegisterActivity.class);
        type(activity, R.id.edt_email, email);
        type(activity, R.id.edt_pass, "secret");
        type(activity, R.id.edt_contact, contact);
        activity.findViewById(R.id.btn_register).performClick();
        return activity;
    }

    @Test
    public void signUpPostsFormShowsMessageAndCloses() throws Exception {
        RegisterActivity activity = signUp("dan@mail.example", "9876543210");
        waitFor(activity::isFinishing);
        assertEquals("Registration successful, please login", ShadowToast.getTextOfLatestToast());
        // calls records endpoint names in order, so index 0 checks that registerUser went out
        // first.
        assertEquals("registerUser", server.calls.get(0));
    }

    @Test
    public void signUpWithShortPhoneMarksContactAndPostsNothing() throws Exception {
        // A five-digit number fails the contact check before any request is made.
        RegisterActivity activity = signUp("eve@mail.example", "98765");
        assertEquals("Please enter correct contact number", error(activity, R.id.edt_contact));
        // The sleep gives any request that started by mistake time to reach the server before the
        // log is checked as empty.
        Thread.sleep(200);
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void signUpWithRegisteredEmailShowsRefusalAndStays() throws Exception {
        // Creates the account directly over HTTP, so the form's email collides with an existing
        // one.
        registerAccount("fay", "fay@mail.example", "pw");
        RegisterActivity activity = signUp("fay@mail.example", "9876543210");
        // Waits for any toast at all, because a refusal does not finish the activity.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email address is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static LoginActivity logIn(String email, String pass) {
        LoginActivity activity = open(LoginActivity.class);
        type(activity, R.id.edt_email, email);
        type(activity, R.id.edt_pass, pass);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginSavesUserNameAndOpensDashboard() throws Exception {
        registerAccount("gus", "gus@mail.example", "pw1");
        LoginActivity activity = logIn("gus@mail.example", "pw1");
        waitFor(activity::isFinishing);
        // Login must store the user name the server holds for the account, not the email typed,
        // under LoginPrefs user_name.
        assertEquals("gus", app().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).getString("user_name", null));
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void loginWithWrongPasswordShowsServerMessageAndStays() throws Exception {
        registerAccount("hal", "hal@mail.example", "pw1");
        LoginActivity activity = logIn("hal@mail.example", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginWithEmptyEmailMarksEmailField() {
        // With both fields empty, only the email error is expected, so validation stops at the
        // first failing field.
        LoginActivity activity = logIn("", "");
        assertEquals("Email address is compulsory", error(activity, R.id.edt_email));
        assertNull(error(activity, R.id.edt_pass));
    }

    private static ForgotPassActivity reset(String email) {
        ForgotPassActivity activity = open(ForgotPassActivity.class);
        type(activity, R.id.edt_email, email);
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }

    @Test
    public void resetForRegisteredEmailShowsMessageAndCloses() throws Exception {
        registerAccount("ida", "ida@mail.example", "pw");
        ForgotPassActivity activity = reset("ida@mail.example");
        waitFor(activity::isFinishing);
        assertEquals("Your password has been sent to your email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetForUnknownEmailShowsServerMessageAndStays() throws Exception {
        ForgotPassActivity activity = reset("nobody@mail.example");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This email address is not registered", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resetWithMalformedEmailMarksField() {
        ForgotPassActivity activity = reset("not-an-email");
        // A malformed address is rejected locally, without a request, using this wording.
        assertEquals("Please enter registered email address", error(activity, R.id.edt_email));
    }

    @Test
    public void logoutClearsSavedUserSoNextLaunchGoesToLogin() throws Exception {
        saveUser("jo");
        MainActivity main = open(MainActivity.class);
        // Logout must clear the saved user, so a fresh launch that accepts the terms goes to login
        // rather than the dashboard.
        main.findViewById(R.id.img_logout).performClick();
        assertTrue(main.isFinishing());
        Activity splash = launchAndPress(DialogInterface.BUTTON_POSITIVE);
        waitFor(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
    }
}
