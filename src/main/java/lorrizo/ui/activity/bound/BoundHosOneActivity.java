/*
 * Reuses the bound-hospital list but limits it to the hospital id passed as extra "arg0" and hides
 * the add-hospital button.
 */
package lorrizo.ui.activity.bound;

import android.os.Bundle;
import android.view.View;

import app.res.R;

/**
 * 某一家医院下绑定的账号
 * 
 */

public class BoundHosOneActivity extends BoundHosActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.bouns_hos_tv).setVisibility(View.GONE);
	}

	@Override
	protected String getHosId() {
		return readStringExtra("arg0");
	}
	
}
