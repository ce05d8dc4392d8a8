package com.bradevan.juyouhui.activity.mall.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.mall.myCart.MyCartPageACtivity;
import com.bradevan.juyouhui.common.viewholder.Res;

/**
 * Screen shown after an order is placed, with a visible per-second countdown, after which it
 * returns to the cart.
 */
public class OrderFormOKActivity extends BaseFragmentActivity{
	
	@Res(R.id.delay_time)
	private TextView delay_time;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_order_form_ok;
	}

	/**
	 * The countdown runs on a background thread so the sleeps never block the UI thread.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Counts 5 down to 0, which is six updates. The sleep also follows the final 0, so
				// the thread lives about six seconds.
				for (int i = 5; i >=0; i--) {
					final int seconds = i;
					// views may only be touched on the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							delay_time.setText(seconds+"秒后回到购物车");
							if (seconds == 0 && !isFinishing()) {
								startActivity(new Intent(OrderFormOKActivity.this, MyCartPageACtivity.class));
								finish();
							}
						}
					});
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				}
			}
		}).start();
	}

	public void back(View v){
		finish();
	}
	
}
