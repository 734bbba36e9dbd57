/*
 * Hosts a real-name verification dialog, started by exitDialog with an optional message and a
 * needReal flag passed as intent extras. The confirm button shows a toast, finishes this task,
 * finishes the game activity via AppActivity.appActivity() and calls System.exit(0). When needReal
 * is true, a second button just closes this activity.
 */
package com.pririzo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pririzo.activity.R;

public class YHRealNameActivity extends Activity {

    static Activity inActivity;

    public static void exitDialog(Activity act, boolean needReal) {
        exitDialog(act, needReal, null);
    }

    public static void exitDialog(Activity act, boolean needReal, String msg){
        inActivity = act;
        Intent intent = new Intent(act, YHRealNameActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("needReal", needReal);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhreal_name);

        String msg = getIntent().getStringExtra("msg");
        boolean needReal = getIntent().getBooleanExtra("needReal", false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("实名认证");

        // A null, empty or literal "null" message falls back to the real_name_msg resource.
        if(msg!= null && !msg.equals("null") && !msg.equals("")){
            builder.setMessage(msg);
        }else{
            builder.setMessage(R.string.real_name_msg);
        }

        // Back press and outside taps cannot dismiss the dialog, so with needReal false the only
        // way out is the exit button.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.real_name_btn0, (dialog, which) -> {
            Toast.makeText(YHRealNameActivity.this, R.string.real_name_btn0_msg, Toast.LENGTH_SHORT).show();
            finishAffinity();
            AppActivity.appActivity().finish();
            System.exit(0);
        });

        if(needReal)
            builder.setNegativeButton(R.string.real_name_btn1, (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
