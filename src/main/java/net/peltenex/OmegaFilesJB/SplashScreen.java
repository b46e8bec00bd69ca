package net.peltenex.OmegaFilesJB;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

public class SplashScreen extends Activity {
	private CountDownTimer timer;

	/** Called when the activity is first created. **/
	@Override
	public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	setContentView(R.layout.splash);
    	// The 1000 ms ticks are ignored. After 2000 ms, Index starts and the splash finishes so
    	// Back does not return to it.
    	timer = new CountDownTimer(2000, 1000) {
    		     public void onTick(long millisUntilFinished) { }
    		     public void onFinish() 
    		     {
    		        Intent i = new Intent();
    				i.setClass(getBaseContext(), Index.class);
    				startActivity(i);   				
    				finish();
    		     }
    		  }
    		.start();
	}	

	/** Back or a rotation destroys the splash; its timer must not open Index then. **/
	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

}
