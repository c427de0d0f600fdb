/*
 * A fragment base whose view is inflated ahead of time: a subclass calls setFragmentContentView
 * after onAttach has stored the host, and onCreateView then hands back that ready view. The host
 * must be a BaseFragmentActivity that also implements OnFragmentInteractionListener, or attaching
 * fails with ClassCastException. Inflating also registers the fragment as the host's
 * CommandListener, so clicks the host receives reach execute. Views wired through setOnClick reach
 * onBaseClick instead.
 */
package com.tellefen.samzhao.taobaozang.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment implements BaseFragmentActivity.CommandListener
{
	protected View view;
	protected BaseFragmentActivity context;
	private OnFragmentInteractionListener mListener;
	protected DestoryListener destorylistener;
	
	
	@Override
	public void onAttach(Activity activity)
	{	
		super.onAttach(activity);
		 // A host that is not a BaseFragmentActivity fails here with a plain ClassCastException,
		 // before the listener check below.
		 context = (BaseFragmentActivity) activity;
		 
		 try 
		 {
			 mListener = (OnFragmentInteractionListener) activity;
		 } catch (ClassCastException e)
		 {
			 throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		 }
	}
	
	public void setFragmentContentView(int layout)
	{
		 // Needs the context stored by onAttach, and inflates with no parent view.
		 view = LayoutInflater.from(context).inflate(layout, null);
		// The host keeps only one listener, so the last fragment to inflate receives its clicks.
		context.setCommandlistener(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Null unless setFragmentContentView ran first, in which case the fragment shows no view.
		return view;
	}
	
	public FragmentManager getSupportFragmentManager()
	{
		return  context.getSupportFragmentManager();
	}
	public View findViewById(int id)
	{
		return view.findViewById(id);
	}
	public Context getViewContext()
	{
		return view.getContext();
	}
	@Override
	public FragmentActivity getContext()
	{
		return context;
	}
	
	@Override
	public void onDestroy() 
	{
		if (destorylistener != null)
		{
			destorylistener.FragmentDestory();
		}
		super.onDestroy();
	}
	
	@Override
	public void onDetach()
	{	
		super.onDetach();
		// After detach, onButtonPressed does nothing.
		mListener = null;
	}
	@Override
	public void onPause() 
	{
		super.onPause();
	}
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroyView()
	{	
		super.onDestroyView();
	}
	
	
	@Override
	public void execute(View v) 
	{
		
	}
	
	public interface OnFragmentInteractionListener
	{
		public void onFragmentInteraction(Uri uri);
	}
	
	public DestoryListener getDestorylistener()
	{
		return destorylistener;
	}
	public void setDestorylistener(DestoryListener destorylistener)
	{
		this.destorylistener = destorylistener;
	}
	
	public interface DestoryListener
	{
		void FragmentDestory();
	}
	
	
	public void onButtonPressed(Uri uri)
	{
		if (mListener!=null) 
		{
			mListener.onFragmentInteraction(uri);
		}
	}
	
	public void setOnClick(View v)
	{
		v.setOnClickListener(new MyOnClick());
	}
	
	class MyOnClick implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			onBaseClick(v);
		}
		
	}
	
	public void onBaseClick(View v)
	{
		
	}
	
}
