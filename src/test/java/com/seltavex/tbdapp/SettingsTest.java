/*
 * Walks through the settings screen and the screens it opens: the notification switch, the
 * notification list, the contact form, email invitations, the policy and terms pages, FAQs and the
 * GIF screen. openSettings logs in and reaches settings through the home setting button. follow
 * clicks a button and starts the screen it leads to. Effects are checked on screen, in shared
 * preferences, and on the test server through call and its recorded mail.
 */
package com.seltavex.tbdapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;

public class SettingsTest extends AppTestCase {

	private SettingsActivity openSettings() throws Exception {
		loggedIn();
		HomeActivityFrame home = start(HomeActivityFrame.class);
		click(home, R.id.setting);
		return start(SettingsActivity.class, nextStarted(home));
	}

	/**
	 * Resource id of the notification button's drawable, used to tell on_btn from off_btn.
	 */
	private static int image(SettingsActivity settings) {
		return shadowOf(((ImageView) settings.findViewById(R.id.notificationButton)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void notificationToggle() throws Exception {
		SettingsActivity settings = openSettings();
		assertEquals(R.drawable.on_btn, image(settings));
		click(settings, R.id.notificationButton);
		// Off is stored as "off" in preferences and "0" on the device's server record; on is
		// stored as "on" and "1".
		assertEquals("off", PreferenceManager.getDefaultSharedPreferences(app).getString("notification", ""));
		assertEquals(R.drawable.off_btn, image(settings));
		assertEquals("0", call("registerByDevice?imei=" + IMEI + "&type=1").getString("notification"));
		click(settings, R.id.notificationButton);
		assertEquals("on", PreferenceManager.getDefaultSharedPreferences(app).getString("notification", ""));
		assertEquals(R.drawable.on_btn, image(settings));
		assertEquals("1", call("registerByDevice?imei=" + IMEI + "&type=1").getString("notification"));
	}

	@Test
	public void notifications() throws Exception {
		NotificationAct screen = follow(openSettings(), R.id.findAllNotification, NotificationAct.class);
		ListView list = (ListView) screen.findViewById(R.id.notificationList);
		// The list holds three notifications; row 0 shows an image and hides the question text.
		assertEquals(3, list.getAdapter().getCount());
		View imageRow = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, imageRow.findViewById(R.id.notifyImg).getVisibility());
		assertEquals(View.GONE, imageRow.findViewById(R.id.qest1).getVisibility());
		View textRow = list.getAdapter().getView(1, null, list);
		// A text row hides the image layout and shows a tip with a non-empty time.
		assertEquals(View.GONE, textRow.findViewById(R.id.layout1).getVisibility());
		assertTrue(((TextView) textRow.findViewById(R.id.qest1)).getText().toString().startsWith("Tip:"));
		assertTrue(((TextView) textRow.findViewById(R.id.time)).getText().length() > 0);

		// An empty reply with status 0 gives the no-notifications notice.
		cannedBackend("{\"status\":\"0\",\"count\":\"0\",\"data\":[]}");
		start(NotificationAct.class);
		assertEquals("The Digi Stickers Team has not sent any new notifications within the past 2 weeks.",
				dialogText(R.id.txt));
	}

	@Test
	public void contactUs() throws Exception {
		Contact_Us_Page page = follow(openSettings(), R.id.contactUs, Contact_Us_Page.class);
		EditText message = (EditText) page.findViewById(R.id.commentText);
		EditText email = (EditText) page.findViewById(R.id.mEmail);
		// The form is checked in order: the message first, then whether an email is present, then
		// its format.
		click(page, R.id.mSubmit);
		assertEquals("Enter your message", toast());
		message.setText("The pack badge is great");
		click(page, R.id.mSubmit);
		assertEquals("Enter email", toast());
		email.setText("ann@example");
		click(page, R.id.mSubmit);
		assertEquals("Enter valid email", toast());
		email.setText("ann@example.com");
		// The subject is whichever radio button is checked by default; it is read so the mail can
		// be matched.
		RadioButton subject = (RadioButton) page.findViewById(
				((android.widget.RadioGroup) page.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		AfterContactUs thanks = follow(page, R.id.mSubmit, AfterContactUs.class);
		assertTrue(page.isFinishing());
		// The server mail quotes both the subject label and the message.
		assertTrue(server.lastMail().contains("\"" + subject.getText() + "\", message \"The pack badge is great\""));
		click(thanks, R.id.mBack);
		assertTrue(thanks.isFinishing());
	}

	@Test
	public void inviteByEmail() throws Exception {
		InvitaionDialog invite = follow(openSettings(), R.id.invite, InvitaionDialog.class);
		EditText field = (EditText) invite.findViewById(R.id.enterEmail);
		click(invite, R.id.sendInvitation);
		assertEquals("Please, enter the email!", toast());
		field.setText("bob");
		click(invite, R.id.sendInvitation);
		// A single value without a domain is refused.
		assertEquals("Fail to invite", toast());
		// Several comma-separated addresses are accepted, and the last mail recorded goes to the
		// second one.
		field.setText("bob@example.com, eve@example.com");
		click(invite, R.id.sendInvitation);
		assertEquals("Invited successfully", toast());
		assertTrue(invite.isFinishing());
		assertTrue(server.lastMail().startsWith("MAIL to eve@example.com: invitation"));
	}

	@Test
	public void policyAndTerms() throws Exception {
		SettingsActivity settings = openSettings();
		Policy policy = follow(settings, R.id.policy, Policy.class);
		assertEquals("Policy", text(policy, R.id.policyhead));
		assertEquals("http://app.example/page/policy",
				shadowOf((WebView) policy.findViewById(R.id.webview1)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, policy.findViewById(R.id.progress).getVisibility());
		// The terms button opens the same Policy screen with a different heading and page.
		policy = follow(settings, R.id.mTerms, Policy.class);
		assertEquals("Term & Conditions", text(policy, R.id.policyhead));
		assertEquals("http://app.example/page/terms",
				shadowOf((WebView) policy.findViewById(R.id.webview1)).getLastLoadedUrl());
	}

	@Test
	public void faqs() throws Exception {
		FAQs_Activity faqs = follow(openSettings(), R.id.mFAQ, FAQs_Activity.class);
		ExpandableListView list = (ExpandableListView) faqs.findViewById(R.id.expendable);
		// The twelve questions are groups, and the flat adapter shows only group rows until one is
		// expanded.
		assertEquals(12, list.getExpandableListAdapter().getGroupCount());
		View question = list.getAdapter().getView(0, null, list);
		assertEquals(faqs.getString(R.string.q1), ((TextView) question.findViewById(R.id.qest)).getText());
		// Expanding group 0 inserts its answer at flat position 1; settle lets the expansion take
		// effect.
		list.performItemClick(question, 0, 0);
		settle();
		assertTrue(list.isGroupExpanded(0));
		View answer = list.getAdapter().getView(1, null, list);
		assertEquals(faqs.getString(R.string.a1), ((TextView) answer.findViewById(R.id.qest)).getText());
	}

	@Test
	public void gifScreen() throws Exception {
		GifMain gif = start(GifMain.class);
		LinearLayout top = (LinearLayout) gif.findViewById(R.id.toplayout);
		GifWebView view = (GifWebView) top.getChildAt(0);
		// The GIF is loaded into the web view as inline base64 data.
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("data:image/gif;base64,R0lGOD"));
	}
}
