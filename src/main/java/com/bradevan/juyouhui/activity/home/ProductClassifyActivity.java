/*
 * Shows the category screen by hosting one fragment under the tag "分类" in content_layout. Both
 * init and onNewIntent call setContentFragment. It hides the fragment shown last, reuses the
 * fragment already registered under that tag or creates a new ProductClassifyFragment, and then
 * adds or shows it. The back bar finishes the activity.
 */
package com.bradevan.juyouhui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragment;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.common.viewholder.Res;

public class ProductClassifyActivity extends BaseFragmentActivity implements View.OnClickListener {

   
	private final static String pageName = "分类";
   
    /**
     * Tag of the fragment shown by the last setContentFragment call; it is null before the first
     * call, so nothing is hidden then.
     */
    private String lastFragmentTag;
    
    
    @Res(R.id.activity_product_classify_top_bar_back)
    private LinearLayout backLayout;
    
	    
    
	@Override
	protected int getContentViewId() {
		
		return R.layout.activity_product_classify;
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setContentFragment();
	}
	

	@Override
	protected void init(Bundle savedInstanceState) {
		
		backLayout.setOnClickListener(this);
		
		setContentFragment();
	
	}

	
	@Override
	public void onClick(View v) {
		if(v == backLayout) {
			finish();
		}
		
	}

	
	
	public void setContentFragment(){
      

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (lastFragmentTag != null) {
			Fragment lastFragment = fragmentManager
					.findFragmentByTag(lastFragmentTag);
			if (lastFragment != null) {
				ft.hide(lastFragment);
			}
		}
		
		Fragment fragment = getFragment();
  
		// The fragment is added only when it is not yet added, so a second call never registers it
		// twice under one tag.
		if (!fragment.isAdded()) { 
			ft.add(R.id.content_layout, fragment , pageName);
		} else {
			ft.show(fragment);
		}
		// Allowing state loss lets the transaction commit even after the activity state was saved,
		// at the cost of the change not being restored.
		ft.commitAllowingStateLoss();
		lastFragmentTag = pageName;
	
	}
	/**
	 * 获取主页面Fragment
	 */
	private Fragment getFragment() {
	    Fragment result = null;
		BaseFragment fragment = findFragmentFromActivity(pageName);
		if(fragment != null) {
			fragment.setEnablePageEvent(true);
			result = fragment;
		} 
		else {
			BaseFragment newFragment = new ProductClassifyFragment();
			newFragment.setEnablePageEvent(true);
			// Without retention, the fragment is torn down and rebuilt along with the activity on
			// a configuration change.
			newFragment.setRetainInstance(false);	
			result = newFragment;
		}
		return result;
	}
	
	
	protected <F extends BaseFragment> F findFragmentFromActivity(String tag) {
		// The result is null when nothing is registered under the tag, and getFragment then
		// creates a new fragment.
		@SuppressWarnings("unchecked")
		F fragment = (F) getSupportFragmentManager().findFragmentByTag(tag);
		return fragment;
	}
	

}
