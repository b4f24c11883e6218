/*
 * Compound input field: an EditText with a prompt label and a delete button, inflated from
 * m_top_edittext into this RelativeLayout. At construction, layout XML attributes set the hint,
 * the prompt text and an input type keyword. A TextWatcher shows the delete button while there is
 * text and hides both the button and the prompt when the text becomes empty; tapping delete clears
 * the text, which runs that same hiding path.
 */
package com.example.onemetersunlight.util.time;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.onemetersunlight.R;

public class MTopEditText extends RelativeLayout implements View.OnClickListener {

	public EditText m_EditText;
	private TextView m_prompt;
	private ImageButton m_ib_delete;
	public RelativeLayout rl_root;

	private View view;

	public MTopEditText(Context context) {
		this(context, null);
	}

	@SuppressLint("Recycle")
	public MTopEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With this as the root, the layout is attached here and View.inflate returns this, so
		// view refers to the component itself.
		view = View.inflate(getContext(), R.layout.m_top_edittext, this);
		m_EditText = (EditText) findViewById(R.id.m_et_text);
		m_prompt = (TextView) findViewById(R.id.m_et_tv_prompt);
		m_ib_delete = (ImageButton) findViewById(R.id.m_ib_delete);
		rl_root = (RelativeLayout) findViewById(R.id.rl_root);
		// Each read has its own try, so a failure in one still applies the others.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TopEditTextView);
		try {
			String hint = ta.getString(R.styleable.TopEditTextView_hintstr);
			m_EditText.setHint(hint);
		} catch (Exception ex) {
		}
		try {
			String hintprompt = ta.getString(R.styleable.TopEditTextView_hintprompt);
			m_prompt.setText(hintprompt);
		} catch (Exception ex) {
		}
		// typetopstr accepts phone, integer, password or email; any other keyword leaves the input
		// type unchanged. A missing attribute gives null, whose equals call throws and is
		// swallowed.
		try {
			String type = ta.getString(R.styleable.TopEditTextView_typetopstr);
			if (type.equals("phone")) {
				m_EditText.setInputType(InputType.TYPE_CLASS_PHONE);
			}
			if (type.equals("integer")) {
				m_EditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			if (type.equals("password")) {
				m_EditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
			}
			if (type.equals("email")) {
				m_EditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
						| InputType.TYPE_CLASS_TEXT);
			}
		} catch (Exception ex) {
		}
		m_ib_delete.setOnClickListener(this);
		m_EditText.addTextChangedListener(watcher);
	}

	/**
	 * Takes a Boolean object: a call with a primitive boolean resolves to
	 * View.setFocusable(boolean) and changes this layout rather than the EditText, and a null
	 * Boolean throws on unboxing.
	 */
	public void setFocusable(Boolean flag) {
		m_EditText.setFocusable(flag);
	}

	@Override
	public void onClick(View v) {
		m_EditText.setText("");
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			System.out.println("onTextChanged" + s);
			// Empty text also covers the clear done by onClick. Non-empty text shows the delete
			// button but leaves the prompt's visibility as it was.
			if (TextUtils.isEmpty(s)) {
				m_ib_delete.setVisibility(View.INVISIBLE);
				m_prompt.setVisibility(View.INVISIBLE);
				m_EditText.setGravity(Gravity.CENTER_VERTICAL);
			} else {
				m_ib_delete.setVisibility(View.VISIBLE);
				m_EditText.setGravity(Gravity.CENTER_VERTICAL);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Trimmed, so text made only of spaces reads as empty.
	 */
	public String getText() {
		return m_EditText.getText().toString().trim();
	}

	public void setText(String t) {
		m_EditText.setText(t);
	}

	public void setHint(String t) {
		m_EditText.setHint(t);
	}

	public void VISIBLE(int v) {
		view.setVisibility(v);
	}

	public void setGoneDel() {
		m_ib_delete.setVisibility(View.GONE);
	}

	public void setVisibleDel() {
		// Only ever shows the button; empty or whitespace-only text leaves its visibility as it
		// was.
		if(!(m_EditText.getText().toString().trim()).equals("")){
			m_ib_delete.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True also moves focus to the EditText; false turns off both focus and touch-mode focus.
	 */
	public void setMFocusable(Boolean getFocus) {
		if (getFocus) {
			m_EditText.setFocusable(true);
			m_EditText.requestFocus();
			m_EditText.setFocusableInTouchMode(true);
		} else {
			m_EditText.setFocusable(getFocus);
			m_EditText.setFocusableInTouchMode(false);
		}

	}
}
