/*
 * Collects a name, email, 10-digit mobile number and password, checks them locally, then registers
 * the user through three chained POST requests that all share one response handler. The String
 * field option records which request is in flight and picks the branch that handles each reply: an
 * email check, then a coupon check that retries with a fresh random code until the server accepts
 * one, then the registration itself. A successful registration ends the screen with RESULT_OK, and
 * the back button cancels pending requests and returns RESULT_CANCELED. Another button returns
 * RESULT_OK at once after storing a fixed coupon code.
 */
package com.melrevo.ptindru;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrevo.ptindru.alarm.WebView_Activity;
import com.melrevo.ptindru.classes.Constant;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back button and the button held in btn_register,
 * and its own focus listener for the password and phone fields.
 */
public class Register_Activity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {


    private EditText edt_username, edt_passord, edt_phone;
    private String load = null, text = null;
    private Button btn_bcksu;
    private Button btn_register;
    private ProgressDialog progress;
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$",
            Pattern.CASE_INSENSITIVE);
    /**
     * One shared generator serves every voucher attempt, including the repeated ones after a
     * coupon is rejected.
     */
    private static final SecureRandom VOUCHER_RANDOM = new SecureRandom();
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * emailid holds the last email sent for checking, so the focus handler re-checks only when the
     * text differs; md5password holds the hex digest that the registration request sends.
     */
    public String emailid, md5password;
    AutoCompleteTextView edt_email;
    private InputMethodManager imm;
    /**
     * A new client is built for every request; keeping the latest one here lets onBackPressed
     * cancel whatever is still pending.
     */
    private AsyncHttpClient client = null;
    public String path;
    private int colorred, colorgreen;
    /**
     * Takes the values "email", "emailtemp", "vocher", "register" and "success", and is always set
     * just before the request whose reply it should route.
     */
    private String option;

    // Drives the registration flow: email check -> coupon check -> register
    private AsyncHttpResponseHandler mHttpResponseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            if (content != null) {
                Log.e("register", content);

            }
        }

        @Override
        public void onFinish() {
            super.onFinish();

            // The library calls onFinish after onSuccess or onFailure, so option already shows the
            // outcome; it is "success" only once the register branch has accepted the server's
            // reply.
            progress.dismiss();
            if (option.equalsIgnoreCase("success")) {
                toastsettext("Successfully Registered!!!");
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            Log.e("register", "start");
            // The focus-triggered "emailtemp" check is left out on purpose, so it runs in the
            // background without a dialog.
            if (option.equalsIgnoreCase("email")) {
                progress.setMessage("please Wait..");
                progress.show();
            } else if (option.equalsIgnoreCase("vocher")) {
                progress.setMessage("please Wait..");
                progress.show();
            } else if (option.equalsIgnoreCase("register")) {
                progress.setMessage("please Wait..");
                progress.show();
            }
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (content != null) {
                Log.e("register:" + option, content);
            }
            if (option.equalsIgnoreCase("email")) {
                try {
                    JSONObject object = new JSONObject(content);

                    // Every reply is expected to hold a "SmartPaper" array whose first object has
                    // an int "Success" and a "Message"; a missing key throws JSONException, which
                    // is caught below, and the flow then stops there.
                    if (object.getJSONArray("SmartPaper").getJSONObject(0).getInt("Success") == 1) {
                        // The email is locked once the server accepts it, so the address sent
                        // later with the registration is the one that was checked.
                        edt_email.setEnabled(false);
                        edt_email.setTextColor(colorgreen);
                        // Generates a coupon, stores it in Constant.couperCode for the
                        // registration step, and posts it through the same handler so the reply
                        // lands in the "vocher" branch.
                        String vocher = getVoucherCode();
                        option = "vocher";
                        Constant.couperCode = vocher;
                        client = new AsyncHttpClient();
                        client.addHeader("Accept", "application/json");
                        RequestParams params = new RequestParams();
                        params.put("c_code", vocher);
                        client.post(context, path + "mobile_coupon.php", params, mHttpResponseHandler);
                        if (vocher != null) {
                            Log.e("register", vocher);
                        }
                    } else {
                        // The server's own message is shown as the field error, and the keyboard
                        // is raised so the user can correct the address.
                        edt_email.setError(object.getJSONArray("SmartPaper").getJSONObject(0).getString("Message"));
                        imm.showSoftInput(edt_email, InputMethodManager.SHOW_IMPLICIT);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (option.equalsIgnoreCase("emailtemp")) {
                // Reply to the check started when the password field loses focus; it only colours
                // the email field and starts no further request.
                try {
                    JSONObject object = new JSONObject(content);

                    if (object.getJSONArray("SmartPaper").getJSONObject(0).getInt("Success") == 1) {
                        edt_email.setTextColor(colorgreen);
                    } else {
                        edt_email.setError(object.getJSONArray("SmartPaper").getJSONObject(0).getString("Message"));
                        edt_email.setTextColor(colorred);
                        imm.showSoftInput(edt_email, InputMethodManager.SHOW_IMPLICIT);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (option.equalsIgnoreCase("vocher")) {
                try {
                    JSONObject object = new JSONObject(content);
                    // Coupon accepted: the registration posts the trimmed name, phone and email,
                    // the hashed password and the coupon stored in Constant.couperCode.
                    if (object.getJSONArray("SmartPaper").getJSONObject(0).getInt("Success") == 1) {
                        client = new AsyncHttpClient();
                        client.addHeader("Accept", "application/json");
                        RequestParams params = new RequestParams();
                        params.put("u_name", edt_username.getText().toString().trim());
                        params.put("mobile", edt_phone.getText().toString().trim());
                        params.put("email", edt_email.getText().toString().trim());
                        params.put("pass", md5password);
                        params.put("coupon", Constant.couperCode);
                        option = "register";
                        client.post(context, path + "mobile_register.php", params, mHttpResponseHandler);
                    } else {
                        // Coupon rejected: try again with a new one
                        String vocher = getVoucherCode();
                        // Each rejection starts another attempt with a new code, so the loop lasts
                        // until the server accepts one or a request fails.
                        option = "vocher";
                        Constant.couperCode = vocher;
                        client = new AsyncHttpClient();
                        client.addHeader("Accept", "application/json");
                        RequestParams params = new RequestParams();
                        params.put("c_code", vocher);
                        client.post(context, path + "mobile_coupon.php", params, mHttpResponseHandler);
                        if (vocher != null) {
                            Log.e("register", vocher);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (option.equalsIgnoreCase("register")) {
                // Stays "register" if the server refuses, so onFinish only hides the dialog and
                // the form can be resubmitted.
                option = "register";
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getJSONArray("SmartPaper").getJSONObject(0).getInt("Success") == 1) {
                        toastsettext(object.getJSONArray("SmartPaper").getJSONObject(0).getString("Message"));
                        // onFinish sees "success", shows a second toast and closes the screen with
                        // RESULT_OK, after this toast has shown the server's message.
                        option = "success";

                    } else {
                        toastsettext(object.getJSONArray("SmartPaper").getJSONObject(0).getString("Message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
    };

    /**
     * Static and set to the application context in onCreate; every post and the cancel in
     * onBackPressed use it as the request tag.
     */
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle1 = new Bundle();
        bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "Register screen");
        bundle1.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mFirebaseAnalytics.logEvent("Register screen", bundle1);
        getResources().getDisplayMetrics();
        progress = new ProgressDialog(this);
        progress.setMessage("please Wait..");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        colorred = getResources().getColor(R.color.red);
        colorgreen = getResources().getColor(R.color.green);
        // Base server URL; each request appends a script name such as "mobile_register.php".
        path = getResources().getString(R.string.serverpath);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        context = getApplicationContext();
        // With no extras both values become empty strings; with extras, a missing key leaves the
        // value null.
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            if (getIntent().hasExtra("url"))
                load = bun.getString("url");
            if (getIntent().hasExtra("text"))
                text = bun.getString("text");
        } else {
            load = "";
            text = "";
        }


        Typeface flips = Typeface.createFromAsset(getBaseContext()
                .getAssets(), "fonts/Roboto-Regular.ttf");

        ((TextView) findViewById(R.id.reg_txthdr)).setTypeface(flips);
        edt_username = (EditText) findViewById(R.id.reg_edtname);
        edt_email = (AutoCompleteTextView) findViewById(R.id.reg_edtmail);
        edt_phone = (EditText) findViewById(R.id.reg_edtmob);
        edt_passord = (EditText) findViewById(R.id.reg_edtpswd);
        btn_bcksu = (Button) findViewById(R.id.reg_btnbck);
        // Opens the web view activity with fixed flags and a page address, for a result that this
        // class does not handle.
        findViewById(R.id.reg_btnshow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebView_Activity.class);
                Bundle bun = new Bundle();
                bun.putBoolean("check", false);
                bun.putBoolean("allow", false);
                bun.putString("val", "PT Indru");
                bun.putString("web", "http://samples.example/indru/sample/sample.html");
                intent.putExtras(bun);
                startActivityForResult(intent, 0);
            }
        });

        btn_bcksu.setOnClickListener(this);
        btn_register = (Button) findViewById(R.id.reg_btnskip);
        ((Button) findViewById(R.id.reg_btnreg)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Returns success without any request, using a fixed coupon code in place of a
                // generated one.
                Constant.couperCode = "T4K1Z5G7";
                setResult(RESULT_OK);
                finish();
            }
        });
        btn_register.setOnClickListener(this);

        edt_passord.setOnFocusChangeListener(this);

        edt_phone.setOnFocusChangeListener(this);

    }

    @Override
    public void onClick(View v) {


        // The back button is matched by id and the other button by reference, so each branch
        // depends on the view it was registered on.
        if (v.getId() == R.id.reg_btnbck) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == btn_register) {

            Constant.hideSoftKeyboard(this, v);
            // When the shared connectivity flag is false, only a toast is shown and no validation
            // or request happens.
            if (!Constant.isInternetPresent)
                toastsettext("NO INTERNET CONNECTION");
            else {
                checkvalidation();

            }
        }


    }

    private void checkvalidation() {

        // Checks run in a fixed order and stop at the first failure: empty name, empty email,
        // empty phone, phone length exactly 10, empty password, password under 6, email format,
        // name length 3 to 30. For example, a 5-digit phone falls to the final else and gets
        // "please Enter Mobile No".
        if (edt_username.getText().toString().length() <= 0) {
            edt_username.setError("please Enter username");
            edt_username.setFocusable(true);
            imm.showSoftInput(edt_username, InputMethodManager.SHOW_IMPLICIT);

        } else if (edt_email.getText().toString().length() <= 0) {
            edt_email.setError("please Enter EmailID");
            edt_email.setTextColor(colorred);
            edt_email.setFocusable(true);
            imm.showSoftInput(edt_email, InputMethodManager.SHOW_IMPLICIT);

        } else if (edt_phone.getText().toString().length() <= 0) {
            edt_phone.setError("please Enter Mobile No");
            edt_phone.setFocusable(true);
            imm.showSoftInput(edt_phone, InputMethodManager.SHOW_IMPLICIT);

        } else if (edt_phone.getText().toString().length() >= 10
                && edt_phone.getText().toString().length() <= 10) {

            if (edt_passord.getText().toString().length() <= 0) {
                edt_passord.setError("please Enter password");
                edt_passord.setFocusable(true);
                imm.showSoftInput(edt_passord, InputMethodManager.SHOW_IMPLICIT);

            } else if (edt_passord.getText().toString().length() < 6) {
                edt_passord.setError("Password with minimum 6 character ");
                edt_passord.setFocusable(true);
                imm.showSoftInput(edt_passord, InputMethodManager.SHOW_IMPLICIT);

            } else if (!EMAIL_PATTERN.matcher(edt_email.getText().toString()).matches()) {


                edt_email.setError("please Enter Valid EmailID");
                edt_email.setTextColor(colorred);
                edt_email.setFocusable(true);
                imm.showSoftInput(edt_email, InputMethodManager.SHOW_IMPLICIT);

            } else if (edt_username.getText().toString().length() < 3
                    || edt_username.getText().toString().length() > 30) {
                edt_username.setError("please Enter username");
                imm.showSoftInput(edt_username, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // The password is trimmed and hashed before the first request, so the registration
                // step can send the hash later.
                md5password = getMD5Encryption(edt_passord.getText().toString().trim());
                client = new AsyncHttpClient();
                client.addHeader("Accept", "application/json");
                RequestParams params = new RequestParams();
                params.put("email", edt_email.getText().toString().trim());
                emailid = edt_email.getText().toString().trim();
                // The reply to this request lands in the "email" branch, which starts the coupon
                // step.
                option = "email";
                client.post(context, path + "mobile_emailcheck.php", params, mHttpResponseHandler);
            }
        } else {
            // Reached when the phone field is not empty but its length is anything other than 10.
            edt_phone.setError("please Enter Mobile No");
            edt_phone.setFocusable(true);
            imm.showSoftInput(edt_phone, InputMethodManager.SHOW_IMPLICIT);
        }


    }

    /**
     * Hashes the string's default-charset bytes and renders the 16-byte digest as 32 lowercase hex
     * digits.
     */
    private String getMD5Encryption(String md5password) {
        String str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(md5password.getBytes());
            byte messageDigest[] = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a negative byte into 0 to 255 before the hex step; for
                // example -1 becomes "ff", and 0x0A becomes "a", which the loop pads to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            str = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives an empty string, which would then be sent as the password.
            str = "";
        }
        return str;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The password field hides the keyboard when it loses focus and is tagged "ready" when it
        // gains it; for the phone field, the only other view registered here, focus changes in
        // either direction clear its error.
        if (v.getId() == R.id.reg_edtpswd && !hasFocus) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else if (v.getId() == R.id.reg_edtpswd && hasFocus) {
            v.setTag(new String("ready"));
        } else if (v.getId() == R.id.reg_edtpswd && !hasFocus) {

            v.setTag(new String("check"));
            if (edt_email.getText().toString().length() > 0
                    && EMAIL_PATTERN.matcher(edt_email.getText().toString().trim()).matches()) {
                if (emailid != null && !emailid.equalsIgnoreCase(edt_email.getText().toString().trim())) {
                    client = new AsyncHttpClient();
                    client.addHeader("Accept", "application/json");
                    RequestParams params = new RequestParams();
                    params.put("email", edt_email.getText().toString().trim());
                    emailid = edt_email.getText().toString().trim();
                    option = "emailtemp";
                    client.post(context, path + "mobile_emailcheck.php", params, mHttpResponseHandler);
                } else if (emailid == null) {
                    client = new AsyncHttpClient();
                    client.addHeader("Accept", "application/json");
                    RequestParams params = new RequestParams();
                    params.put("email", edt_email.getText().toString().trim());
                    emailid = edt_email.getText().toString().trim();
                    option = "emailtemp";
                    client.post(context, path + "mobile_emailcheck.php", params, mHttpResponseHandler);
                }

            } else {
                edt_email.setTextColor(colorred);
                edt_email.setError("please Enter Valid EmailID");
                imm.showSoftInput(edt_email, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            ((EditText) v).setError(null);
        }

    }

    /**
     * Inflates the custom toast layout and shows it briefly, centred vertically, through the
     * application context.
     */
    public void toastsettext(String text) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.altdialog_toast,
                (ViewGroup) findViewById(R.id.toast_rl));

        // set a message
        TextView txt = (TextView) layout.findViewById(R.id.toast_txt);
        txt.setText(text);
        Toast tst = new Toast(getApplicationContext());
        tst.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        tst.setDuration(Toast.LENGTH_SHORT);
        tst.setView(layout);
        tst.show();
    }

    protected String getVoucherCode() {


        // The 35-character alphabet holds the 26 capital letters and the digits 1 to 9, with no 0.
        final String AB = "ABCDEFGHIJKLMNOPQRSTUVWXYZ123456789";

        String Vocher = "";

        for (int i = 0; i < 8; i++)
            Vocher += AB.charAt(VOUCHER_RANDOM.nextInt(AB.length()));
        // Eight random picks plus a leading "M" give a 9-character code such as "MA7QZ2B9X".
        return "M" + Vocher;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (client != null) {
            // Cancels requests tagged with the shared context without interrupting ones already
            // running, and drops the client so no later call reuses it.
            client.cancelRequests(context, false);
            client = null;
        }
        setResult(RESULT_CANCELED);
        finish();

    }

    @Override
    protected void onStop() {
        super.onStop();


    }


    @Override
    protected void onStart() {

        super.onStart();


    }


}
