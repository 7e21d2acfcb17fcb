/*
 * Builds a login screen with a plain username field and two SAEditText password fields. onCreate
 * sets up each password field from its own SAEditTextAttrSet and then gives both the same
 * hexadecimal modulus for publicKeyModulus and publicKeyAppModulus. A clear button resets the
 * first password field and the username. onDestroy hands teardown to both password fields before
 * the activity itself is destroyed.
 */
package com.sa.isecurity.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavex.shanghutong.R;

public class LoginActivity1 extends Activity {
	private EditText username;
	private SAEditText password1;
	private SAEditText password2;
	private TextView accountPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login1);

		username = (EditText) findViewById(R.id.et_username);
		
		password1 = (SAEditText) findViewById(R.id.et_password1);
		password2 = (SAEditText) findViewById(R.id.et_password2);

		// Settings for the second password field. Unlike the first set, it also sets softkbdStype
		// and uses softkbdType 0 instead of 2, and it is passed to initialize before either key
		// call.
		SAEditTextAttrSet saAttrSet2 = new SAEditTextAttrSet();
		saAttrSet2.name = "SA-iSecurity Plugin 111";
		saAttrSet2.softkbdType = 0;
		saAttrSet2.softkbdStype = 1;
		saAttrSet2.softkbdView = 1;
		saAttrSet2.kbdRandom = false;
		saAttrSet2.kbdVibrator = true;
		password2.initialize(saAttrSet2);
		password2
				.publicKeyModulus("8175ee00cb737ac2ba72b37351693060ac2c185f9de3df2539c73aa78ab853886cb841541e0c6077383a15390855de017f467c93224db92ee51c690e89fdcdb0241016666cdafdc9cd6054475e59c92902ea5ac758b1a9b3073d21db9d48afe89d77358a8e9fedb931a90005e7b644d93bad583cb02cb9ba8e7f53f857f1d7c9");
		password2
				.publicKeyAppModulus("8175ee00cb737ac2ba72b37351693060ac2c185f9de3df2539c73aa78ab853886cb841541e0c6077383a15390855de017f467c93224db92ee51c690e89fdcdb0241016666cdafdc9cd6054475e59c92902ea5ac758b1a9b3073d21db9d48afe89d77358a8e9fedb931a90005e7b644d93bad583cb02cb9ba8e7f53f857f1d7c9");

		SAEditTextAttrSet saAttrSet = new SAEditTextAttrSet();
		saAttrSet.name = "SA-iSecurity Plugin 222";
		saAttrSet.softkbdType = 2;
		saAttrSet.softkbdView = 1;
		saAttrSet.kbdRandom = false;
		saAttrSet.kbdVibrator = true;
		password1.initialize(saAttrSet);
		password1
				.publicKeyModulus("8175ee00cb737ac2ba72b37351693060ac2c185f9de3df2539c73aa78ab853886cb841541e0c6077383a15390855de017f467c93224db92ee51c690e89fdcdb0241016666cdafdc9cd6054475e59c92902ea5ac758b1a9b3073d21db9d48afe89d77358a8e9fedb931a90005e7b644d93bad583cb02cb9ba8e7f53f857f1d7c9");
		password1
				.publicKeyAppModulus("8175ee00cb737ac2ba72b37351693060ac2c185f9de3df2539c73aa78ab853886cb841541e0c6077383a15390855de017f467c93224db92ee51c690e89fdcdb0241016666cdafdc9cd6054475e59c92902ea5ac758b1a9b3073d21db9d48afe89d77358a8e9fedb931a90005e7b644d93bad583cb02cb9ba8e7f53f857f1d7c9");
		// Only the first password field is given an explicit mode here; the second is never passed
		// to setMode.
		password1.setMode((short) 0);

		Button clear = (Button) findViewById(R.id.btn_clear);
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The second password field is not touched; only the first one and the username
				// are reset.
				password1.clear();
				username.setText("");
			}
		});
	}

	@Override
	public void onDestroy() {
		// Both password fields get their own onDestroy call before super.onDestroy runs.
		password1.onDestroy();
		password2.onDestroy();
		super.onDestroy();
	}
}
