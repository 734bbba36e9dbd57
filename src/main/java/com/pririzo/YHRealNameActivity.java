package com.pririzo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pririzo.activity.R;

public class YHRealNameActivity extends Activity {

    static Activity inActivity;

    /**
     * Both overloads record the calling activity and start this one; a null msg selects the
     * default message.
     */
    public static void exitDialog(Activity act, boolean needReal) {
        inActivity = act;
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

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("实名认证");

        // The text "null" is treated like a missing message.
        if(msg!= null && !msg.equals("null") && !msg.equals("")){
            dialog.setMessage(msg);
        }else{
            if(needReal){
                dialog.setMessage(R.string.real_name_msg);
            }else{
                dialog.setMessage(R.string.real_name_msg);
            }
        }

        // Not cancelable, so only the buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.real_name_btn0, (dialog1, which) -> {
            Toast.makeText(YHRealNameActivity.this, R.string.real_name_btn0_msg, Toast.LENGTH_SHORT).show();
            // Closes this task's activities, finishes the Unity activity explicitly, then ends the
            // process; appActivity() must be non-null here.
            finishAffinity();
            AppActivity.appActivity().finish();
            System.exit(0);
        });

        // The button that closes just this screen and returns to the caller exists only when
        // needReal is true.
        if(needReal)
            dialog.setNegativeButton(R.string.real_name_btn1, (dialog12, which) -> {
            dialog12.dismiss();
            finish();
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }
}
