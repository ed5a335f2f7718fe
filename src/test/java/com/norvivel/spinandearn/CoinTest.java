/*
 * Exercises the coin economy. It covers the dashboard's balance sync and daily quota reset, the
 * spin wheel and scratch card that draw prizes from stored quotas and pay into the wallet,
 * withdrawal checks and posting, and the history list with its ad rows. State is seeded directly
 * through SpinEarnDatabase and LoginPreferences before a screen opens. Results are read back from
 * the same stores and from the server's recorded coins, calls and withdrawals. Touches are
 * synthesised at window coordinates, so the wheel and card receive the same event stream a finger
 * would produce.
 */
package com.norvivel.spinandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.facebook.ads.AdView;
import com.norvivel.spinandearn.activity.MainActivity;
import com.norvivel.spinandearn.activity.ScratchActivity;
import com.norvivel.spinandearn.activity.SpinnerActivity;
import com.norvivel.spinandearn.activity.TransactionActivity;
import com.norvivel.spinandearn.activity.WithdrawActivity;
import com.norvivel.spinandearn.model.ScratchEntry;
import com.norvivel.spinandearn.model.SpinEntry;
import com.norvivel.spinandearn.model.WalletEntry;
import com.norvivel.spinandearn.utilities.InterstitialAdHelper;
import com.norvivel.spinandearn.utilities.LoginPreferences;
import com.norvivel.spinandearn.utilities.SpinEarnDatabase;

import in.myinnos.androidscratchcard.ScratchCard;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CoinTest extends AppTest {

    /**
     * A new helper on each call; the tests rely on separate instances seeing the same rows.
     */
    private static SpinEarnDatabase db() {
        return new SpinEarnDatabase(app());
    }

    private static LoginPreferences prefs() {
        return new LoginPreferences(app());
    }

    /**
     * Adds one wallet row with a fixed date and time. "payin" rows add to the balance and "payout"
     * rows subtract from it.
     */
    private static void wallet(String name, String coins, String type) {
        db().insertWallet(new ArrayList<>(Collections.singletonList(new WalletEntry(name, "01-12-2026", "10:00:00 AM", coins, type))));
    }

    private static String today() {
        // Same dd-MM-yyyy pattern that the stored quota date is compared in.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    private static void touch(View view, int action, float x, float y) {
        // getLocationInWindow gives the view's top-left corner in window pixels. Adding x and y
        // puts the event inside the view, and dispatching through the activity routes it as a real
        // touch.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        ((Activity) view.getContext()).dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
    }

    @Test
    public void dashboardPostsBalanceThenResetsQuotasOnNewDate() throws Exception {
        registerAccount("kim", "kim@mail.example", "pw");
        saveUser("kim");
        wallet("Spin", "300", "payin");
        wallet("Withdraw", "100", "payout");
        // A date long past, so opening the dashboard must treat today as a new day.
        prefs().setDate("01-01-2000");
        prefs().setSpinCount("0");
        prefs().setScratch("0");
        MainActivity main = open(MainActivity.class);
        // Shown at once from the local wallet: 300 in minus 100 out is 200 coins, displayed as
        // 2.0, so 100 coins make one rupee.
        assertEquals("Rupees : 2.0", text(main, R.id.rupess));
        // The stored date switching to today marks the end of the reset.
        waitFor(() -> today().equals(prefs().getStoredValues().get("date")));
        assertEquals("200", server.coins.get("kim"));
        // userdetails sends the balance first and currentdate follows, in that order.
        assertEquals(List.of("userdetails", "currentdate"), server.calls);
        assertEquals("200", text(main, R.id.coins));
        // On a new day, the spin count refills to 10 and scratches to 5.
        assertEquals("10", prefs().getStoredValues().get("spincount"));
        assertEquals("5", prefs().getStoredValues().get("scratch"));
        SpinEntry spin = db().getSpinEntries().get(0);
        // A fresh spin quota row is written with cnt100 1, cnt1030 8, cnt4050 3 and cnt00 8.
        assertEquals(List.of("1", "8", "3", "8"), List.of(spin.getCnt100(), spin.getCnt1030(), spin.getCnt4050(), spin.getCnt00()));
        assertEquals(1, db().getScratchEntries().size());
    }

    @Test
    public void dashboardKeepsQuotasOnSameDate() throws Exception {
        registerAccount("lou", "lou@mail.example", "pw");
        saveUser("lou");
        prefs().setDate(today());
        prefs().setSpinCount("3");
        app().getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("my_first_time", false).commit();
        MainActivity main = open(MainActivity.class);
        waitFor(() -> "0".equals(text(main, R.id.coins)));
        assertEquals("3", prefs().getStoredValues().get("spincount"));
        // On the same date, the count stays at 3 and no spin quota row is added.
        assertTrue(db().getSpinEntries().isEmpty());
    }

    @Test
    public void dashboardClosesLoadingWhenSyncIsRefused() throws Exception {
        // No account with this name exists on the server, so the balance sync is refused.
        saveUser("nobody");
        open(MainActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must close even though the sync failed, and no currentdate request
        // may follow.
        waitFor(() -> server.calls.contains("userdetails") && !loading.isShowing());
        assertEquals(List.of("userdetails"), server.calls);
    }

    @Test
    public void dashboardOpensScreensOnlineAndWarnsOffline() {
        MainActivity main = open(MainActivity.class);
        int[] buttons = {R.id.txt_spin, R.id.txt_scratch, R.id.txt_withdraw, R.id.txt_transaction};
        Class<?>[] screens = {SpinnerActivity.class, ScratchActivity.class, WithdrawActivity.class, TransactionActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // nextScreen consumes each started intent, so each click is matched to its own screen.
            assertEquals(screens[i].getName(), nextScreen(main));
        }
        goOffline();
        main.findViewById(R.id.txt_spin).performClick();
        // Offline, the click starts nothing and only warns.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Seeds one spin quota row, presses and releases the power button, then advances the looper
     * clock 16 seconds so the spin and its result handling complete.
     */
    private static SpinnerActivity spin(String cnt100, String cnt00) {
        db().insertSpin(new ArrayList<>(Collections.singletonList(new SpinEntry(cnt100, "0", "0", cnt00))));
        SpinnerActivity activity = open(SpinnerActivity.class);
        View power = activity.findViewById(R.id.powerButton);
        touch(power, MotionEvent.ACTION_DOWN, 1, 1);
        touch(power, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        return activity;
    }

    @Test
    public void spinDrawsPrizeFromQuotaPaysItAndCountsDown() {
        // With only the cnt100 prize left in the quota, the draw must pay 100.
        SpinnerActivity activity = spin("1", "0");
        assertEquals("Congratulation you won : 100", text(activity, R.id.info));
        // One spin used leaves 9, both on screen and in the stored count.
        assertEquals("Spin Left: 9", text(activity, R.id.counterValue));
        assertEquals("9", prefs().getStoredValues().get("spincount"));
        assertEquals(100, db().getCoinTotal("payin"));
        List<SpinEntry> quotas = db().getSpinEntries();
        // The last quota row is the one drawn from, and the prize is taken out of it: cnt100 goes
        // from 1 to 0.
        assertEquals("0", quotas.get(quotas.size() - 1).getCnt100());
    }

    @Test
    public void spinOnEmptyPrizeQuotaPaysNothing() {
        // cnt100 is empty and cnt00 holds 2, so the draw is a blank that pays nothing and leaves
        // 1.
        SpinnerActivity activity = spin("0", "2");
        assertEquals("0. Better luck next time", text(activity, R.id.info));
        assertEquals(0, db().getCoinTotal("payin"));
        List<SpinEntry> quotas = db().getSpinEntries();
        assertEquals("1", quotas.get(quotas.size() - 1).getCnt00());
    }

    @Test
    public void releasingPowerOfflineWarnsAndStopsPowerBar() throws Exception {
        SpinnerActivity activity = open(SpinnerActivity.class);
        View power = activity.findViewById(R.id.powerButton);
        ProgressBar bar = activity.findViewById(R.id.powerBar);
        touch(power, MotionEvent.ACTION_DOWN, 1, 1);
        // Holding the button fills the power bar over time; this makes sure filling has started
        // before the release.
        waitFor(() -> bar.getProgress() > 0);
        goOffline();
        touch(power, MotionEvent.ACTION_UP, 1, 1);
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        // Two readings taken 200 ms apart, each after idling, must match, which shows the bar
        // stopped filling.
        Thread.sleep(200);
        idle();
        int stopped = bar.getProgress();
        Thread.sleep(200);
        idle();
        assertEquals(stopped, bar.getProgress());
        // Going offline consumed no spin.
        assertEquals("Spin Left: 10", text(activity, R.id.counterValue));
    }

    @Test
    public void spinAndScratchEndWithInterstitialWhenAdsOn() {
        InterstitialAdHelper.adsEnabled = "true";
        spin("1", "0");
        assertInterstitialShown();
        // Forgets the spin's dialog, so the scratch check sees its own.
        ShadowDialog.reset();
        scratch("0", "1");
        assertInterstitialShown();
    }

    @Test
    public void noSpinsLeftSaysSoAndDoesNotSpin() {
        prefs().setSpinCount("0");
        SpinnerActivity activity = open(SpinnerActivity.class);
        touch(activity.findViewById(R.id.powerButton), MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals("Sorry today's spin over!! Play again tommorrow", ShadowToast.getTextOfLatestToast());
        // No animation on the wheel shows that no spin started.
        assertNull(activity.findViewById(R.id.imageWheel).getAnimation());
        assertEquals("Spin Left: 0", text(activity, R.id.counterValue));
    }

    private static ScratchActivity scratch(String cnt00, String cnt100) {
        // Seeds one scratch quota row, with cnt00 given first and cnt100 second.
        db().insertScratch(new ArrayList<>(Collections.singletonList(new ScratchEntry(cnt00, cnt100))));
        ScratchActivity activity = open(ScratchActivity.class);
        View card = activity.findViewById(R.id.scratchCard);
        // The card must be laid out, or every touch coordinate below would be zero.
        assertTrue(card.getWidth() > 0);
        // Touches the centres of a 5 by 5 grid: i%5 picks the column and i/5 the row, each at
        // (2k+1)/10 of the size. For example, i=7 lands 50% across and 30% down. The first touch
        // is a down and the rest are moves.
        for (int i = 0; i < 25; i++) {
            touch(card, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    card.getWidth() * (i % 5 * 2 + 1) / 10f, card.getHeight() * (i / 5 * 2 + 1) / 10f);
        }
        idle();
        return activity;
    }

    @Test
    public void scratchPastThirtyPercentRevealsWinAndPaysIt() {
        // cnt00 is 0 and cnt100 is 2, so the card must win.
        ScratchActivity activity = scratch("0", "2");
        ScratchCard card = activity.findViewById(R.id.scratchCard);
        assertEquals(View.GONE, card.getVisibility());
        assertTrue(text(activity, R.id.textView).startsWith("Congratulation you won"));
        int won = db().getCoinTotal("payin");
        // The win must be between 5 and 20 coins inclusive.
        assertTrue(won >= 5 && won <= 20);
        // The card goes on reporting while the finger keeps moving; only the first report pays.
        ReflectionHelpers.<ScratchCard.OnScratchListener>getField(card, "listener").onScratch(card, 0.5f);
        assertEquals(won, db().getCoinTotal("payin"));
        // One scratch is used and the stored count follows the screen.
        assertEquals("Scratch Left: 4", text(activity, R.id.conterValue));
        assertEquals("4", prefs().getStoredValues().get("scratch"));
    }

    @Test
    public void scratchQuotasStayApart() {
        // cnt00 is 3 and cnt100 is 0: a loss must take one from cnt00 and leave cnt100 untouched.
        ScratchActivity activity = scratch("3", "0");
        assertEquals("Better luck next time!!", text(activity, R.id.textView));
        assertEquals(0, db().getCoinTotal("payin"));
        List<ScratchEntry> quotas = db().getScratchEntries();
        ScratchEntry left = quotas.get(quotas.size() - 1);
        assertEquals("2", left.getCnt00());
        assertEquals("0", left.getCnt100());
    }

    @Test
    public void noScratchesLeftDialogClosesScreen() {
        prefs().setScratch("0");
        ScratchActivity activity = open(ScratchActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the out-of-scratches dialog finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scratchAgainOpensFreshCard() {
        ScratchActivity activity = open(ScratchActivity.class);
        // Scratching again restarts the screen: a new ScratchActivity starts and this one
        // finishes.
        activity.findViewById(R.id.buttn).performClick();
        assertEquals(ScratchActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withdrawalChecksRunInOrder() throws Exception {
        registerAccount("ned", "ned@mail.example", "pw");
        saveUser("ned");
        wallet("Spin", "5000", "payin");
        WithdrawActivity activity = open(WithdrawActivity.class);
        View submit = activity.findViewById(R.id.cardView5);
        submit.performClick();
        assertEquals("Select any payment mode!!", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.paytm).performClick();
        type(activity, R.id.phone, "98765");
        submit.performClick();
        assertEquals("Please enter correct number!!", error(activity, R.id.phone));
        type(activity, R.id.phone, "9876543210");
        submit.performClick();
        // Coins are still empty, which fails before the email is checked.
        assertEquals("Please enter correct Coins!!", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.editcoins, "6000");
        type(activity, R.id.edt_email, "bad");
        submit.performClick();
        // The email is checked before the balance.
        assertEquals("Please enter correct email !!", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_email, "me@mail.example");
        submit.performClick();
        // 6000 exceeds the 5000 balance.
        assertEquals("Your balance is less than entered value!!", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.editcoins, "5000");
        submit.performClick();
        // 5000 fits the balance but is below the 10000 minimum.
        assertEquals("Minimum transfer coins limit is 10000", ShadowToast.getTextOfLatestToast());
        // The balance is now 20000, yet 5 coins still fails, so the minimum applies regardless of
        // the balance.
        wallet("Spin", "15000", "payin");
        type(activity, R.id.editcoins, "5");
        submit.performClick();
        assertEquals("Minimum transfer coins limit is 10000", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        // No failed check may send anything to the server.
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void withdrawalPostsRequestStoresPayoutAndCloses() throws Exception {
        registerAccount("max", "max@mail.example", "pw");
        saveUser("max");
        wallet("Spin", "12000", "payin");
        WithdrawActivity activity = open(WithdrawActivity.class);
        activity.findViewById(R.id.paypal).performClick();
        type(activity, R.id.phone, "9876543210");
        type(activity, R.id.editcoins, "10000");
        type(activity, R.id.edt_email, "max@mail.example");
        // The rupee value updates as the fields are filled: 10000 coins at 100 per rupee gives
        // 100.0.
        assertEquals("100.0", text(activity, R.id.coinrupee));
        activity.findViewById(R.id.cardView5).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Request Accepted! You will get your amount soon!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(10000, db().getCoinTotal("payout"));
        // TreeMap sorts the keys so the request fields compare in a fixed order; paypal is 1 and
        // paytm 0 for the chosen mode.
        assertEquals("{amount=100.0, coins=10000, email=max@mail.example, number=9876543210, paypal=1, paytm=0, user_name=max}",
                new java.util.TreeMap<>(server.withdrawals.get(server.withdrawals.size() - 1)).toString());
    }

    @Test
    public void historyShowsEntriesNewestFirstWithSerialsTotalsAndAdRows() {
        InterstitialAdHelper.adsEnabled = "true";
        wallet("Spin", "100", "payin");
        wallet("Scratch", "20", "payin");
        wallet("Withdraw", "50", "payout");
        wallet("Spin", "30", "payin");
        TransactionActivity activity = open(TransactionActivity.class);
        // 100 + 20 + 30 in minus 50 out leaves 100 coins, which is 1.0 rupee.
        assertEquals("100", text(activity, R.id.coins));
        assertEquals("1.0", text(activity, R.id.rupees));
        ListView list = activity.findViewById(R.id.recyclerView);
        assertEquals(5, list.getChildCount());
        // Newest first with serials 1 to 4; null marks the ad row expected after the third entry.
        String[][] rows = {{"1", "Spin", "30"}, {"2", "Withdraw", "50"}, {"3", "Scratch", "20"}, null, {"4", "Spin", "100"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            if (rows[i] == null) {
                // An ad row is recognised by its id and an AdView as its first child.
                assertEquals(R.id.banner_container_content_all_drafting, row.getId());
                assertTrue(((ViewGroup) row).getChildAt(0) instanceof AdView);
            } else {
                assertEquals(String.join(" ", rows[i]), text(row, R.id.srno) + " " + text(row, R.id.textsc) + " " + text(row, R.id.textc));
            }
        }
    }

    @Test
    public void walletEntriesPutAnAdRowBeforeEveryThirdEntryOnlyWithAdsOn() {
        for (int i = 0; i < 7; i++) {
            wallet("Spin", "10", "payin");
        }
        // Kind 1 is a wallet entry and kind 2 an ad row; with ads off, only entries appear.
        assertEquals("1111111", kinds());
        InterstitialAdHelper.adsEnabled = "true";
        // The same rows read again with ads on now include an ad row after every three entries, so
        // seven entries give 111, 2, 111, 2, 1.
        assertEquals("111211121", kinds());
    }

    private static String kinds() {
        StringBuilder kinds = new StringBuilder();
        for (WalletEntry entry : db().getWalletEntries()) {
            kinds.append(entry.getKind());
        }
        return kinds.toString();
    }
}
