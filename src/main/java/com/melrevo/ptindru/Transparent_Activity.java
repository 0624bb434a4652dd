/*
 * Shows one of four help screens over the current screen and closes when any help panel is tapped
 * or back is pressed, reporting RESULT_OK either way. onCreate loads the layout, looks up the
 * panels and the flipper, sets fonts and click listeners, then picks the flipper child from the
 * string extra val.
 */
package com.melrevo.ptindru;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class Transparent_Activity extends Activity implements View.OnClickListener{

    RelativeLayout rl_helpmn,rl_helpcdr,rl_helpbm,rl_helpwb;
    ViewFlipper vf_help;

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);

        // Views must be looked up first, because declaration attaches listeners to these fields.
        findViewById();

        declaration();

        Bundle bun=getIntent().getExtras();
        if(bun!=null){
            // Values 1 to 4 select children 0 to 3; any other value leaves the flipper on its
            // first child. Extras without a val key make getString return null, and contentEquals
            // then throws.
            if (bun.getString("val").contentEquals("1"))
            {
                vf_help.setDisplayedChild(0);
            }
            else if(bun.getString("val").contentEquals("2"))
            {
                vf_help.setDisplayedChild(1);
            }
            else if(bun.getString("val").contentEquals("3"))
            {
                vf_help.setDisplayedChild(2);
            }
            else if(bun.getString("val").contentEquals("4"))
            {
                vf_help.setDisplayedChild(3);
            }


        }
    }

    private void declaration() {
        Typeface flips = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/Roboto-Regular.ttf");
        ((TextView) findViewById(R.id.hlpmp_tvleft)).setTypeface(flips);
        ((TextView) findViewById(R.id.hlpmp_tvright)).setTypeface(flips);
        ((TextView) findViewById(R.id.hlpmp_tvbottom)).setTypeface(flips);
        ((TextView) findViewById(R.id.hlpbm_tvright)).setTypeface(flips);
        ((TextView) findViewById(R.id.hlpbm_tvbottom)).setTypeface(flips);
        ((TextView) findViewById(R.id.hlpwb_tvright)).setTypeface(flips);

        rl_helpmn.setOnClickListener(this);
        rl_helpcdr.setOnClickListener(this);
        rl_helpbm.setOnClickListener(this);
        rl_helpwb.setOnClickListener(this);

    }

    /**
     * This no-argument overload only fills the fields; the calls inside it resolve to
     * Activity.findViewById(int).
     */
    private void findViewById() {
        rl_helpmn=(RelativeLayout) findViewById(R.id.hlpmp_rlprnt);
        rl_helpcdr=(RelativeLayout) findViewById(R.id.hlpcdr_rlprnt);
        rl_helpbm=(RelativeLayout) findViewById(R.id.hlpbm_rlprnt);
        rl_helpwb=(RelativeLayout) findViewById(R.id.hlpwb_rlprnt);

        vf_help=(ViewFlipper) findViewById(R.id.hlp_vf);
    }

    @Override
    public void onClick(View v) {
        // Each of the four panels closes the help screen the same way, with RESULT_OK.
        if(v==rl_helpcdr || v==rl_helpmn || v==rl_helpbm || v==rl_helpwb)
        {
            setResult(RESULT_OK);
            finish();
        }
    }
}
