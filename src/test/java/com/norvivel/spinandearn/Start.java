/*
 * Runs one Robolectric test that starts the app through AppTest's launch() and prints what it
 * finds for a person to read. It prints the backend address, the launched screen's class name, and
 * the newest alert dialog's message and button labels.
 */
package com.norvivel.spinandearn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (see README): brings the backend stand-in up on 127.0.0.1, points the app at
 * it, launches the manifest's LAUNCHER activity under Robolectric and prints what the screen shows.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("Backend stand-in: " + server.baseUrl());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        // The dialog Robolectric saw shown most recently while the screen started. Its message is
        // printed under a Terms of Service heading, followed by its negative and positive button
        // labels, in that order.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Terms of Service\n\n" + shadowOf(dialog).getMessage());
        System.out.println("[" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]  ["
                + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
    }
}
