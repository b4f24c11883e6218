/*
 * Lets the user edit a mail recipient's name, phone and address, each prefilled from values stored
 * under the keys "name", "tel" and "address". Each field's label stays visible only while its
 * field holds non-blank text, and the clear buttons empty one field each. On submit, all three
 * fields must be non-blank. The values are then returned to the calling screen in a RESULT_OK
 * intent under the keys "name", "phone" and "address", and the screen closes.
 */
package com.example.onemetersunlight.activity.present;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.show.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/*
 * 邮寄地址
 */
public class AddressUpdateActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.textView_name)
	private TextView tvName;

	@ViewInject(R.id.editText_name)
	private EditText edName;

	@ViewInject(R.id.textView_phone)
	private TextView tvPhone;

	@ViewInject(R.id.editText_phones)
	private EditText edPhone;

	@ViewInject(R.id.textView_address)
	private TextView tvAddress;

	@ViewInject(R.id.editText_address)
	private EditText edAddress;

	private HttpUtils httpUtils;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_address_update);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();

		userId = SpTools.getString(this, "uid", "-1");

		// If no name is stored, the field receives the default "-1" as its text, and the same
		// holds for the phone field below.
		edName.setText(SpTools.getString(this, "name", "-1"));
		edName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimming makes a whitespace-only entry count as empty, so typing only spaces
				// hides the label just as clearing the field does.
				final String text = s.toString().trim();
				if ("".equals(text)) {
					tvName.setVisibility(View.GONE);
				} else {
					tvName.setVisibility(View.VISIBLE);
				}
			}

		});

		edPhone.setText(SpTools.getString(this, "tel", "-1"));
		edPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				final String text = s.toString().trim();
				if ("".equals(text)) {
					tvPhone.setVisibility(View.GONE);
				} else {
					tvPhone.setVisibility(View.VISIBLE);
				}
			}

		});

		// The address is handled differently from name and phone. The "-1" default marks that no
		// address is stored, and in that case the edit field is left empty instead of showing
		// "-1".
		String strAddress = SpTools.getString(this, "address", "-1");
		if ("-1".equals(strAddress)) {
			tvAddress.setText("");
		} else {
			edAddress.setText(strAddress);
		}

		edAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				final String text = s.toString().trim();
				if ("".equals(text)) {
					tvAddress.setVisibility(View.GONE);
				} else {
					tvAddress.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("邮寄地址", View.VISIBLE);
	}

	@Override
	protected void initdata() {

	}

	@Override
	@OnClick({ R.id.imageView_01, R.id.imageView_02, R.id.imageView_03,
			R.id.button_stim })
	public void onClick(View v) {
		// The button-to-field mapping does not follow field order: imageView_02 clears the address
		// and imageView_03 clears the phone.
		switch (v.getId()) {
		case R.id.imageView_01:
			edName.setText("");
			break;
		case R.id.imageView_02:
			edAddress.setText("");
			break;
		case R.id.imageView_03:
			edPhone.setText("");
			break;
		case R.id.button_stim:
			// Checks run in the order name, phone, address. Only the first blank field gets a
			// toast, and the screen stays open so the user can fill it in.
			if ("".equals(edName.getText().toString().trim())) {
				Utils.showToast(this, "请填写收件人名称");
			} else if ("".equals(edPhone.getText().toString().trim()))
				Utils.showToast(this, "请填写收件人收件号码");
			else if ("".equals(edAddress.getText().toString().trim())) {
				Utils.showToast(this, "请填写详细地址");
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("name", edName.getText().toString().trim());
				bundle.putString("phone", edPhone.getText().toString().trim());
				// Unlike name and phone, the address is sent untrimmed, so any leading or trailing
				// whitespace reaches the caller.
				bundle.putString("address", edAddress.getText().toString());
				intent.putExtras(bundle);
				// PostalDeliveryActivity reads these extras in onActivityResult under the same
				// three keys.
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}

	}

}
