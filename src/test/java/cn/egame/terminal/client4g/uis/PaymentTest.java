/*
 * Each test opens the home screen through startHome, which keeps it in home. startHome sets the
 * SIM's subscriber ID, the member flag and the VIP package, then waits for the card list.
 * tapPriceButton needs that screen: it clicks the price button of the first priced card.
 * confirmAndSend needs the price dialog that click opened: it confirms it, waits for the fee SMS
 * and replays the SMS's sent intent with RESULT_OK. Billing flags set before these steps decide
 * whether the game order or the membership comes out paid.
 */
package cn.egame.terminal.client4g.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.AppInfoBean;
import cn.egame.terminal.client4g.beans.VipBean;
import cn.egame.terminal.client4g.utils.PreferenceUtil;
import cn.egame.terminal.client4g.utils.VipOrderUtil;
import standin.Billing;

/** Paid games (price dialog, fee SMS, order check) and the member button, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Robolectric's SmsManager plus divideMessage, which on SDK 35 asks for a telephony service it lacks.
     * Listed in robolectric.properties: the default SmsManager is made once per sandbox, so its shadow
     * comes from whichever test class runs first.
     */
    @Implements(SmsManager.class)
    public static class DividingSmsManager extends ShadowSmsManager {
        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            // Gives back the whole text as a single part, so splitting never reaches for the
            // telephony service.
            return new ArrayList<>(Collections.singletonList(text));
        }
    }

    @Rule
    public final AppStart start = new AppStart();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startHome; both helpers below read it, so startHome must run first in every test.
     */
    private Egame4GMainActivity home;

    /** The home screen, for a device with this IMSI (null: no SIM) whose member package is ordered or not. */
    private void startHome(String imsi, boolean member) throws Exception {
        Billing.markVipOrdered(member);
        // The SmsManager shadow outlives a single test, so a message left by an earlier test is
        // cleared; otherwise confirmAndSend's wait for a non-null last message could pass at once.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // A null subscriber ID makes the phone look as if it has no SIM; the no-SIM tests rely on
        // this.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
        PreferenceUtil.setMainGuide(app);
        // What the splash loads from the VIP package info.
        VipOrderUtil.getInstance().vipBean = new VipBean(new JSONObject().put("package_id", 1));
        home = AppStart.show(Egame4GMainActivity.class, null);
        // The list must be loaded, or tapPriceButton finds no cards to scan.
        AppStart.waitForList(home);
    }

    /** Taps the price button of the first card with a price. */
    private String tapPriceButton() {
        // Cards are scanned in adapter order, so the first one with a price above 0 is used and
        // free cards are skipped.
        for (int i = 0; i < home.contentAdapter.getCount(); i++) {
            AppInfoBean card = (AppInfoBean) home.contentAdapter.getItem(i);
            if (card.gameEntry.price > 0) {
                home.contentAdapter.setSelectedPosition(i);
                // The row is built fresh with a null convertView, and its state button must read
                // the price followed by 元; for example, a price of 5 reads "5元".
                TextView button = home.contentAdapter.getView(i, null, home.contentListView).findViewById(R.id.state);
                assertEquals(card.gameEntry.price + "元", button.getText().toString());
                button.performClick();
                // Runs the work the click posted on the main looper, so the dialog or toast it
                // produces exists before the caller looks for it.
                shadowOf(Looper.getMainLooper()).idle();
                // The game code goes back to the test, which checks it in the SMS text or marks
                // that game paid.
                return card.gameEntry.gameCode;
            }
        }
        // Reached only when no card in the list has a price.
        throw new AssertionError("no card with a price");
    }

    /** Confirms the price dialog and lets the phone report the fee SMS as sent. */
    private ShadowSmsManager.TextSmsParams confirmAndSend() throws Exception {
        // Relies on tapPriceButton having opened the price dialog; its message must contain the
        // price unit.
        AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(price).getMessage().toString().contains("元"));
        price.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The SMS leaves after the click has been handled, so this waits until the shadow has
        // recorded it.
        AppStart.waitFor(() -> sms.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        // The saved intent of the SMS's sent PendingIntent is broadcast with RESULT_OK, as a phone
        // reports a sent SMS; the payment toasts the tests wait for come only after this.
        Intent result = shadowOf(sent.getSentIntent()).getSavedIntent();
        app.sendOrderedBroadcast(result, null, null, null, Activity.RESULT_OK, null, null);
        return sent;
    }

    /**
     * Billing is not marked paid here, so the order check after the SMS fails: a failure toast
     * appears and a reorder dialog stays open.
     */
    @Test
    public void feeSmsThenUnpaidOrderShowsReorderDialog() throws Exception {
        startHome(AppStart.IMSI, false);
        String gameCode = tapPriceButton();
        ShadowSmsManager.TextSmsParams sent = confirmAndSend();
        assertTrue(sent.getDestinationAddress().startsWith("11807314"));
        assertTrue(sent.getText().startsWith("F0" + gameCode));
        AppStart.waitFor(() -> "游戏付费失败:".equals(ShadowToast.getTextOfLatestToast()));
        Dialog reorder = ShadowDialog.getLatestDialog();
        assertTrue(reorder.isShowing());
        assertEquals(app.getString(R.string.egame_game_order_fail_right),
                ((TextView) reorder.findViewById(R.id.right)).getText().toString());
    }

    @Test
    public void paidOrderStartsDownload() throws Exception {
        startHome(AppStart.IMSI, false);
        String gameCode = tapPriceButton();
        // Marked paid before confirming, so the check that follows the SMS finds the order paid.
        Billing.markPaid(gameCode);
        confirmAndSend();
        AppStart.waitFor(() -> "游戏付费成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent download = null;
        // Every recorded broadcast is scanned, and the last one with the download start action is
        // kept.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("cn.egame.terminal.download.Start".equals(i.getAction())) {
                download = i;
            }
        }
        assertNotNull("no download started", download);
    }

    /**
     * With no IMSI, the price button stops at the no-IMSI toast.
     */
    @Test
    public void noSimShowsNoImsiToast() throws Exception {
        startHome(null, false);
        tapPriceButton();
        assertEquals(app.getString(R.string.egame_error_tip_noimsi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherOperatorShowsItsToast() throws Exception {
        // An IMSI unlike AppStart.IMSI leads to the egame_error_tip_notct toast instead of the
        // price dialog.
        startHome("460001234567890", false);
        tapPriceButton();
        assertEquals(app.getString(R.string.egame_error_tip_notct), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberButtonOffersOrderToNonMember() throws Exception {
        startHome(AppStart.IMSI, false);
        // orderStatus 0 here and 1 in the cancel test decide which dialog the member button opens,
        // so the test waits for the check to settle first.
        AppStart.waitFor(() -> VipOrderUtil.getInstance().orderStatus == 0);
        home.findViewById(R.id.title_member).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals(PreferenceUtil.getOrderTitle(app), ((TextView) order.findViewById(R.id.title)).getText().toString());
        assertEquals(PreferenceUtil.getOrderButton(app), ((TextView) order.findViewById(R.id.right)).getText().toString());
    }

    @Test
    public void cancelSendsSmsAndPollingEndsUnsubscribed() throws Exception {
        startHome(AppStart.IMSI, true);
        AppStart.waitFor(() -> VipOrderUtil.getInstance().orderStatus == 1);
        home.findViewById(R.id.title_member).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertEquals(PreferenceUtil.getCancelTitle(app), ((TextView) cancel.findViewById(R.id.title)).getText().toString());
        cancel.findViewById(R.id.right).performClick();
        // Flipped after the cancel tap, so the polling that follows finds the package unsubscribed
        // and ends with orderStatus 0.
        Billing.markVipOrdered(false);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        AppStart.waitFor(() -> sms.getLastSentTextMessageParams() != null);
        // The cancel SMS must go to the access code kept in preferences.
        assertEquals(PreferenceUtil.getCancelAccessCode(app), sms.getLastSentTextMessageParams().getDestinationAddress());
        AppStart.waitFor(() -> "退订成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, VipOrderUtil.getInstance().orderStatus);
    }

    @Test
    public void memberButtonWithoutSimShowsNoSimDialog() throws Exception {
        // Without a SIM, the member button gives both a toast and an alert dialog that mentions
        // the SIM.
        startHome(null, false);
        home.findViewById(R.id.title_member).performClick();
        assertEquals("无手机卡", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("手机卡"));
    }
}
