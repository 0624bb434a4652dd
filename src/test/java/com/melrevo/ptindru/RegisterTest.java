/*
 * Tests the registration screen against a TestServer. Fields are filled and the form is submitted
 * with the reg_btnskip button. Input rules are checked locally first. When online, the screen
 * checks the email, requests voucher codes until one is accepted, and registers, showing server
 * messages through the custom toast layout. A Flipper_Activity is set up before each screen, and
 * the reg_btnreg, show-sample and back paths are covered too.
 */
package com.melrevo.ptindru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melrevo.ptindru.alarm.WebView_Activity;
import com.melrevo.ptindru.classes.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestServer.KeepResponders.class, instrumentedPackages = "com.loopj.android.http")
public class RegisterTest {
    /**
     * Server answer shapes: Success 1 or 0, with the given Message.
     */
    private static final String OK = "{\"SmartPaper\":[{\"Success\":1,\"Message\":\"%s\"}]}";
    private static final String NO = "{\"SmartPaper\":[{\"Success\":0,\"Message\":\"%s\"}]}";
    private TestServer server;
    private Register_Activity activity;

    @Before
    public void start() throws Exception {
        server = new TestServer();
        Robolectric.buildActivity(Flipper_Activity.class).setup();
        activity = Robolectric.buildActivity(Register_Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.close();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Fills all four fields and clears earlier errors, so each check sees only the error from this
     * click, then clicks reg_btnskip, which submits the form.
     */
    private void register(String name, String email, String mobile, String password) {
        field(R.id.reg_edtname).setText(name);
        field(R.id.reg_edtmail).setText(email);
        field(R.id.reg_edtmob).setText(mobile);
        field(R.id.reg_edtpswd).setText(password);
        for (int id : new int[] { R.id.reg_edtname, R.id.reg_edtmail, R.id.reg_edtmob, R.id.reg_edtpswd })
            field(id).setError(null);
        activity.findViewById(R.id.reg_btnskip).performClick();
    }

    /**
     * Error text on a field, or null when none is shown.
     */
    private String error(int id) {
        CharSequence error = field(id).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Texts of all toasts shown so far, read from the toast_txt view of the custom layout, in
     * display order.
     */
    private static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            texts.add(((TextView) t.getView().findViewById(R.id.toast_txt)).getText().toString());
        return texts;
    }

    @Test
    public void eachRuleShowsItsErrorAndSendsNothing() throws Exception {
        // Each call breaks one rule: an empty name, empty email, empty mobile, nine-digit mobile,
        // empty password, five-character password, email without a dotted domain, or two-letter
        // name. The nine-digit mobile and the two-letter name get the same messages as their empty
        // cases.
        register("", "a@b.com", "9876543210", "secret1");
        assertEquals("please Enter username", error(R.id.reg_edtname));
        register("Ravi", "", "9876543210", "secret1");
        assertEquals("please Enter EmailID", error(R.id.reg_edtmail));
        register("Ravi", "a@b.com", "", "secret1");
        assertEquals("please Enter Mobile No", error(R.id.reg_edtmob));
        register("Ravi", "a@b.com", "987654321", "secret1");
        assertEquals("please Enter Mobile No", error(R.id.reg_edtmob));
        register("Ravi", "a@b.com", "9876543210", "");
        assertEquals("please Enter password", error(R.id.reg_edtpswd));
        register("Ravi", "a@b.com", "9876543210", "short");
        assertEquals("Password with minimum 6 character ", error(R.id.reg_edtpswd));
        register("Ravi", "a@b", "9876543210", "secret1");
        assertEquals("please Enter Valid EmailID", error(R.id.reg_edtmail));
        register("Ra", "a@b.com", "9876543210", "secret1");
        assertEquals("please Enter username", error(R.id.reg_edtname));
        // No request may reach the server for any invalid input.
        Thread.sleep(200);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void offlineSaysSoAndSendsNothing() throws Exception {
        // Clearing the static connectivity flag is enough to take the offline path here.
        Constant.isInternetPresent = false;
        register("Ravi", "a@b.com", "9876543210", "secret1");
        assertEquals(List.of("NO INTERNET CONNECTION"), toasts());
        Thread.sleep(200);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void validInputChecksEmailRetriesARefusedVoucherAndRegisters() throws Exception {
        // The first voucher request is refused as Used and the second is accepted, so two codes
        // must be sent before registration.
        server.answers.put("mobile_emailcheck.php", String.format(OK, "Email available"));
        server.answers.put("mobile_coupon.php", String.format(NO, "Used") + "\n" + String.format(OK, "Free"));
        server.answers.put("mobile_register.php", String.format(OK, "Welcome Ravi"));
        register("Ravi", "ravi@example.com", "9876543210", "secret1");
        TestServer.await(activity::isFinishing);
        assertEquals(List.of("Welcome Ravi", "Successfully Registered!!!"), toasts());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(field(R.id.reg_edtmail).isEnabled());

        // Four requests go out in order: the email check with the @ encoded, two voucher codes
        // made of M plus eight characters from A-Z and 1-9, and the register call. The register
        // call carries the second, accepted code, and the password is sent as the fixed string
        // below rather than as typed.
        assertEquals(4, server.requests.size());
        assertTrue(server.requests.get(0).endsWith("mobile_emailcheck.php email=ravi%40example.com"));
        String first = server.requests.get(1), second = server.requests.get(2);
        assertTrue(first.matches(".*mobile_coupon.php c_code=M[A-Z1-9]{8}"));
        assertTrue(second.matches(".*mobile_coupon.php c_code=M[A-Z1-9]{8}"));
        // The accepted code is the last nine characters of the second voucher request.
        String voucher = second.substring(second.length() - 9);
        String register = server.requests.get(3);
        assertTrue(register.contains("mobile_register.php "));
        for (String part : new String[] { "u_name=Ravi", "mobile=9876543210", "email=ravi%40example.com",
                "pass=e52d98c459819a11775936d8dfbb7929", "coupon=" + voucher })
            assertTrue(register, register.contains(part));
    }

    @Test
    public void refusedEmailOrRegistrationShowsTheServersMessage() throws Exception {
        // The email check is refused first, so its message appears as the email field's error and
        // no voucher or register request follows; idling the main looper runs anything still
        // posted.
        server.answers.put("mobile_emailcheck.php", String.format(NO, "Email already registered") + "\n" + String.format(OK, "Email available"));
        server.answers.put("mobile_coupon.php", String.format(OK, "Free"));
        server.answers.put("mobile_register.php", String.format(NO, "Try later"));
        register("Ravi", "ravi@example.com", "9876543210", "secret1");
        TestServer.await(() -> "Email already registered".equals(error(R.id.reg_edtmail)));
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, server.requests.size());

        // The second submit gets the accepted email answer and a voucher, but the refused
        // registration shows its message and the screen stays open.
        register("Ravi", "ravi@example.com", "9876543210", "secret1");
        TestServer.await(() -> toasts().contains("Try later"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void skipKeepsTheFreeCouponShowOpensTheSampleAndBackCancels() {
        // The show button opens WebView_Activity with the sample page in the web extra.
        activity.findViewById(R.id.reg_btnshow).performClick();
        Intent sample = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebView_Activity.class.getName(), sample.getComponent().getClassName());
        assertEquals("http://samples.example/indru/sample/sample.html", sample.getStringExtra("web"));
        // reg_btnreg stores the fixed free code in Constant.couperCode and returns RESULT_OK.
        activity.findViewById(R.id.reg_btnreg).performClick();
        assertEquals("T4K1Z5G7", Constant.couperCode);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        Register_Activity other = Robolectric.buildActivity(Register_Activity.class).setup().get();
        // Back returns RESULT_CANCELED, and reg_btnbck finishes the screen.
        other.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        Register_Activity third = Robolectric.buildActivity(Register_Activity.class).setup().get();
        third.findViewById(R.id.reg_btnbck).performClick();
        assertTrue(third.isFinishing());
    }
}
