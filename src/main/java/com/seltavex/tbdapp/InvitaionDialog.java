/*
 * Screen that takes an email entry and, when the send image is tapped, starts a sendInvite request
 * for the current user through ServiceWork, or shows a toast if the field is blank.
 */
package com.seltavex.tbdapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.net.URLEncoder;

import tbd.util.CommonFunction;
import tbd.util.ServiceWork;

public class InvitaionDialog extends Activity{

	EditText mEmail;
	ImageView mSendBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mail_invitation);
		
		mEmail = (EditText)findViewById(R.id.enterEmail);
		mSendBtn = (ImageView)findViewById(R.id.sendInvitation);
		
		mSendBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only whitespace counts as empty; any other text is sent without a format check.
				if(mEmail.getText().toString().trim().length()>0){
					
					CommonFunction.sActivityName = "Invitation";
					
					String email = mEmail.getText().toString().trim().replaceAll("\\s+", "");
					
					String mUrl = CommonFunction.host+"sendInvite?uid="+AllStickerFragment.id+"&"+"emails="+URLEncoder.encode(email);
					new ServiceWork(mUrl,InvitaionDialog.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else{
					Toast.makeText(InvitaionDialog.this, "Please, enter the email!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// A touch outside the dialog-styled window does not dismiss it.
		setFinishOnTouchOutside(false);
	}
}
