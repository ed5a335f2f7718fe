/*
 * Checks that the manifest launcher is SplashActivity running in the App application class, and
 * that it opens with the terms dialog. The dialog's message must contain the agreement text and
 * its buttons must read Accept and Cancel.
 */
package com.norvivel.spinandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norvivel.spinandearn.utilities.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsTermsWithAcceptAndCancel() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.getApplication() instanceof App);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The shadow returns the dialog's full message, so substring checks cover both clauses.
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message.contains("you must first agree to the Terms"));
        assertTrue(message.contains("A User shall not register or operate more than one User account"));
        assertEquals("Accept", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
