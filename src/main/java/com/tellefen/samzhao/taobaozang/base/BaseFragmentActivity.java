/*
 * An activity base that drops the title bar and relays clicks: views given this activity as their
 * click listener are passed to the one registered CommandListener, and are dropped when none is
 * set.
 */
package com.tellefen.samzhao.taobaozang.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

	public static   boolean isStateBar = false;
	protected boolean savedState = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before any setContentView call in subclasses.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
	}
	
	
	@Override
	public void onClick(View v) 
	{
		if (commandlistener != null) 
		{
			commandlistener.execute(v);
		}
	}
	
	
	protected CommandListener commandlistener;
	
	public void setCommandlistener(CommandListener commandlistener)
	{
		this.commandlistener = commandlistener;
	}
	
	
	public interface CommandListener
	{
		public void execute(View v);
	} 
	
	
}
