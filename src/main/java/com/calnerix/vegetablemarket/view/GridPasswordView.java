/*
 * init reads the gridPasswordView attributes and builds a horizontal LinearLayout of
 * mPasswordLength equal-width TextView cells with divider views between them. It then lays a
 * transparent, cursorless EditText over the same area so that taps and the keyboard reach it. The
 * EditText alone holds the password, and the cells are redrawn from its text by refreshCells. The
 * text watcher runs refreshCells after every edit, and setPasswordVisibility runs it when the mode
 * is toggled. setPassword and clearPassword also act on the EditText, so they go through the same
 * watcher and listener calls as typing.
 */
package com.calnerix.vegetablemarket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.paypwd.PasswordType;

/**
 * A password entry drawn as a row of boxes, one character per box, shown as the transformation
 * character (a dot) unless made visible. The typing goes into an editor laid invisibly over the
 * boxes. Every change is reported through {@link OnPasswordChangedListener#onChanged}, and once the
 * boxes are full through {@link OnPasswordChangedListener#onMaxLength} as well. Its look comes from
 * the gridPasswordView attributes.
 */
public class GridPasswordView extends FrameLayout implements PasswordView {

	/**
	 * Box count used when the passwordLength attribute is absent; it sizes the cell array and the
	 * editor's length filter.
	 */
	private static final int DEFAULT_PASSWORDLENGTH = 6;
	private static final int DEFAULT_TEXTSIZE = 16;
	private static final String DEFAULT_TRANSFORMATION = "●";
	/**
	 * ARGB colours: a partly transparent grey for the lines and opaque white for the box fill.
	 */
	private static final int DEFAULT_LINECOLOR = 0xaa888888;
	private static final int DEFAULT_GRIDCOLOR = 0xffffffff;

	private int mTextColor;
	private float mTextSize;
	private int mLineWidth;
	private int mLineColor;
	private int mGridColor;
	private int mPasswordLength;
	private String mPasswordTransformation;
	private PasswordType mPasswordType;

	private EditText mInputView;
	private TextView[] mViewArr;
	private LinearLayout mGridLayout;
	/**
	 * Whether cells show the real characters; only refreshCells reads it, so a change needs a
	 * refresh to show.
	 */
	private boolean mPasswordVisible = false;
	private OnPasswordChangedListener mListener;

	public GridPasswordView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		float density = context.getResources().getDisplayMetrics().density;
		// defStyleAttr is passed through so a theme style can supply these attributes; ta is
		// recycled once every value has been read.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.gridPasswordView, defStyleAttr, 0);
		mTextColor = ta.getColor(R.styleable.gridPasswordView_textColor, Color.BLACK);
		// The default is 16sp converted to pixels; the cells later take it with COMPLEX_UNIT_PX,
		// so it is not scaled a second time.
		mTextSize = ta.getDimensionPixelSize(R.styleable.gridPasswordView_textSize,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXTSIZE,
						context.getResources().getDisplayMetrics()));
		// Defaults to the density, i.e. 1dp in pixels; the same width serves the outer stroke, the
		// padding inside it and each divider.
		mLineWidth = (int) ta.getDimension(R.styleable.gridPasswordView_lineWidth, density);
		mLineColor = ta.getColor(R.styleable.gridPasswordView_lineColor, DEFAULT_LINECOLOR);
		mGridColor = ta.getColor(R.styleable.gridPasswordView_gridColor, DEFAULT_GRIDCOLOR);
		mPasswordLength = ta.getInt(R.styleable.gridPasswordView_passwordLength, DEFAULT_PASSWORDLENGTH);
		mPasswordTransformation = ta.getString(R.styleable.gridPasswordView_passwordTransformation);
		if (TextUtils.isEmpty(mPasswordTransformation)) {
			mPasswordTransformation = DEFAULT_TRANSFORMATION;
		}
		// The passwordType attribute is read as an ordinal into PasswordType, 0 when it is absent.
		mPasswordType = PasswordType.values()[ta.getInt(R.styleable.gridPasswordView_passwordType, 0)];
		ta.recycle();

		mGridLayout = new LinearLayout(context);
		mGridLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Padding by the line width keeps the cells off the stroke drawn at the layout's edge.
		mGridLayout.setPadding(mLineWidth, mLineWidth, mLineWidth, mLineWidth);
		GradientDrawable background = new GradientDrawable();
		background.setColor(mGridColor);
		background.setStroke(mLineWidth, mLineColor);
		mGridLayout.setBackgroundDrawable(background);
		mViewArr = new TextView[mPasswordLength];
		for (int i = 0; i < mPasswordLength; i++) {
			// Dividers go only between cells, so n cells get n-1 dividers; cells have width 0 and
			// weight 1, so they split the remaining width equally.
			if (i > 0) {
				View divider = new View(context);
				divider.setBackgroundColor(mLineColor);
				mGridLayout.addView(divider, new LinearLayout.LayoutParams(mLineWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(mTextColor);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			mViewArr[i] = cell;
			mGridLayout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		addView(mGridLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The editor covers the whole grid; transparent text, no background and no cursor keep it
		// unseen, and refusing long clicks keeps the copy and paste menu away.
		mInputView = new EditText(context);
		mInputView.setBackgroundDrawable(null);
		mInputView.setTextColor(Color.TRANSPARENT);
		mInputView.setCursorVisible(false);
		mInputView.setLongClickable(false);
		// Caps the text at the box count, so refreshCells never has more characters than cells and
		// onMaxLength fires on reaching the cap.
		mInputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mPasswordLength) });
		mInputView.addTextChangedListener(textWatcher);
		addView(mInputView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Runs last because setPasswordType sets the input type on mInputView, which must exist by
		// then.
		setPasswordType(mPasswordType);
	}

	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Cells are refreshed before the listener is told, so a listener sees the grid already
			// matching the password.
			refreshCells();
			String password = getPassWord();
			if (mListener != null) {
				mListener.onChanged(password);
				// With 6 boxes, typing the 6th character calls onChanged and then onMaxLength;
				// deleting back to 5 calls only onChanged.
				if (password.length() == mPasswordLength) {
					mListener.onMaxLength(password);
				}
			}
		}
	};

	private void refreshCells() {
		String password = getPassWord();
		for (int i = 0; i < mViewArr.length; i++) {
			if (i < password.length()) {
				// Example: password "12" with 6 boxes, hidden, puts the transformation string in
				// boxes 0 and 1 and clears boxes 2 to 5.
				mViewArr[i].setText(mPasswordVisible ? String.valueOf(password.charAt(i)) : mPasswordTransformation);
			} else {
				mViewArr[i].setText("");
			}
		}
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void setPassword(String password) {
		mInputView.setText(password);
	}

	@Override
	public String getPassWord() {
		return mInputView.getText().toString();
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		mPasswordVisible = visible;
		refreshCells();
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!mPasswordVisible);
	}

	@Override
	public void setPasswordType(PasswordType passwordType) {
		mPasswordType = passwordType;
		int inputType;
		// The three text types keep TYPE_CLASS_TEXT with a password variation; every other value
		// falls to a numeric password keyboard.
		switch (passwordType) {
		case TEXT:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case TEXTVISIBLE:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			break;
		case TEXTWEB:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
			break;
		default:
			inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			break;
		}
		mInputView.setInputType(inputType);
	}

	@Override
	public void clearPassword() {
		// Goes through the editor, so the watcher clears the cells and the listener gets onChanged
		// with an empty string.
		mInputView.setText("");
	}

	/**
	 * Hears the password as it is typed.
	 */
	public interface OnPasswordChangedListener {
		/** Called on every change, with the password typed so far. */
		void onChanged(String psw);

		/** Called when every box is filled, with the whole password. */
		void onMaxLength(String psw);
	}
}
